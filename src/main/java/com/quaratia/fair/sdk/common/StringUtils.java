/*
 * Validation helpers for sign-up and login input. Most return a plain boolean from a
 * regular-expression match, while checkPsw and checkPhone also show a long toast naming the first
 * check that failed. checkPhone uses isMobileNumber for the format check, and isUserName and
 * isPassword both pass a fixed pattern to checkInput.
 */
package com.quaratia.fair.sdk.common;

import android.content.Context;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

	/**
	 * 身份证验证
	 */
	public static boolean checkIdCardNo(String idCardNo) {
		 // Accepts 15 characters (14 digits then one letter or digit) or 18 characters (17 digits
		 // then one letter or digit). matches() requires the whole string to fit, so
		 // "11010519491231002X" passes and a 16-character string fails.
		 String IdNum = "(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])"; 
		 Pattern IdNumPattern = Pattern.compile(IdNum); 
		 Matcher IdNumMatcher = IdNumPattern.matcher(idCardNo); 
	     return IdNumMatcher.matches();
	}
	
	/**
	 * 双密码验证
	 */
	public static boolean checkPsw(Context context,String psw1,String psw2){
		if (TextUtils.isEmpty(psw1)) {
			ToastUtils.showLongToast(context, "请填写您的重置密码");
			return false;
		} else if (TextUtils.isEmpty(psw2) || !psw1.equals(psw2)) {
			ToastUtils.showLongToast(context, "请确认您的重置密码");
			return false;
		}
		return true;
	}
	/**
	 * 手机验证
	 */
	public static boolean checkPhone(Context context,String phone,int mstate){
		if (TextUtils.isEmpty(phone)) {
			// An mstate of 1 picks the login wording, and any other value uses the registration
			// wording.
			if(mstate==1){
				ToastUtils.showLongToast(context, "请填写您的登录手机号码");
			}else{
				ToastUtils.showLongToast(context, "请填写您要注册的手机号码");
			}
			return false;
		} else if (!isMobileNumber(phone)) {
			ToastUtils.showLongToast(context, "请填写正确的手机号码");
			return false;
		}
		return true;
	}
	/**
	 * 手机号11位数
	 */
	public static boolean isMobileNumber(String mobiles) {
		// The trimmed text must be 11 digits, so " 13912345678 " passes while "1234567890a" and a
		// 12-digit number fail.
		if (TextUtils.isEmpty(mobiles) || !mobiles.trim().matches("[0-9]{11}")) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * 账号参数验证
	 */
	public static boolean isUserName(String username){
		String regExp = "^[A-Za-z0-9_]{1,32}$";
		return checkInput(username, regExp);
		
	}
	
	/**
	 * 密码参数验证
	 */
	public static boolean isPassword(String pwd){
		String regExp = "^[A-Za-z0-9_]{6,32}$";
		return checkInput(pwd, regExp);
		
	}
	
	/**
	 * 正则参数验证
	 */
	public static boolean checkInput(String input,String regExp){
		if( null == input || null == regExp){
			return false;
		}
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(input);
		System.out.println(m.matches()+"---");
		
		return m.matches();
	}

}
