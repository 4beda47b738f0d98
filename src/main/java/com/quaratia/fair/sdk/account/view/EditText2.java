/*
 * Each setter picks an input mode for one kind of field. Only the phone and ID-card setters cap
 * the length, at 11 and 18 characters.
 */
package com.quaratia.fair.sdk.account.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 注册、找回密码、绑定手机、实名认证界面的输入框
 */
public class EditText2 extends EditText {

	public EditText2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 手机号输入
	 */
	public void setUserType() {
		setInputType(InputType.TYPE_CLASS_PHONE);
		setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
	}

	/**
	 * 验证码输入
	 */
	public void setCodeType() {
		// setFilters is not called here, so any length cap set earlier stays in place.
		setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	/**
	 * 姓名输入
	 */
	public void setNameType() {
		setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
	}

	/**
	 * 身份证号输入
	 */
	public void setIDCardNoType() {
		// Plain text rather than numbers, so letters can be typed. setFilters replaces any earlier
		// filter, including the 11-character cap from setUserType.
		setInputType(InputType.TYPE_CLASS_TEXT);
		setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
	}
}
