/*
 * Has only the two-argument constructor, so it is built from layout XML. setUserType switches to
 * the phone keypad and caps input at 11 characters, replacing any filters set earlier.
 */
package com.quaratia.fair.sdk.account.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 登录界面的输入框
 */
public class EditText1 extends EditText {

	public EditText1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 手机号输入
	 */
	public void setUserType() {
		setInputType(InputType.TYPE_CLASS_PHONE);
		setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
	}
}
