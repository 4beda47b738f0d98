/*
 * Holds process-wide SDK settings as public static fields that other code reads and overwrites at
 * run time. These cover the app key and secret, the current activity, version and channel values,
 * login and certification flags, request headers and the base address. The endpoint fields hold
 * paths beginning with a slash rather than full addresses, and BASE_URL starts empty.
 */
package com.quaratia.fair.sdk.constants;

import android.app.Activity;

public class Constants
{
	
	/** sdk_key */
	public static String APP_KEY;
	/** sdk_sercet */
	public static String APP_SECRET; 
	/** 操作系统 */
	public static String APP_OS_TYPE = "android";
	
	/** 当前Activity */
	public static Activity ACTIVITY;
	
	/**游戏版本*/
	public static String GAME_VERSION;
	/**渠道号*/
	public final static String CHANNEL_CODE = "1001";
	/**媒体渠道*/
	public static String MEDIA_CHANNEL_CODE;
	/**渠道版本*/
    public static String CHANNEL_VERSION;
    
    public static String SDK_VERSION;
    

	// 开发模式
	public static boolean IS_DEBUG = true;

	/** 网络是否连接 */
	public static boolean NET_IS_CONNECT = true;

	/** 是否实名 */
	public static boolean isCertified = false;
	/** 绑定手机 */
	public static boolean toBingDingPhone = true;

	/** 登陆模式 */
	public static int LOGIN_TYPE = 4;
	public static String LOGIN_TACTICS = "8";
	public static boolean IS_LOGIN = false;
	public static boolean IS_SINGLE = false;

	/**提交header*/
	public static String HEADER_DEVICEID = "";
	public static String HEADER_TOKEN = "";

	/** 基础地址 */
	public static String BASE_URL = "";
	


	/** 初始化-注册设备 **/
	public static String INIT_REGISTER_DEVICE = "/api/user/device/register";
	/** 初始化-获取地址 **/
	public static String INIT_CLIENT_HOST = "/api/sys/properties/client";

	
	
	/** 注册协议 **/
	public static String ACCOUNT_AGREE_WEB_URL = "";
	
	/** 注册用户 **/
	public static String ACCOUNT_REGISTER_URL = "/api/user/ptuser/phone/register";
	/** 登陆 **/
	public static String ACCOUNT_LOGIN_URL = "/api/user/ptuser/phone/login";
	/** 忘记密码 **/
	public static String ACCOUNT_FORGOT_PASSWORD_URL = 	"/api/user/ptuser/phone/findbackpassword";
	/** 实名认证 **/
	public static String ACCOUNT_AUTONYM_URL = "/api/user/ptuser/phone/realnameCertify";
	/** 绑定手机 **/
	public static String ACCOUNT_BIND_PHONE_URL = "/api/user/ptuser/phone/binding";
	/** 游客登陆 **/
	public static String ACCOUNT_LOGIN_VISITOR_URL = "/api/user/ptuser/visitor/login";
	/** check token **/
	public static String ACCOUNT_CHECK_TOKEN_URL = "/api/user/ptuser/phone/token";
	/** register check phone **/
	public static String ACCOUNT_CHECK_PHONE_URL = "/api/user/ptuser/phone/check";

	/** 获取支付列表地址 **/
	public static String PAY_PAYFORM_LIST_URL = "/api/deal/payway/list";
	/** 创建订单地址 **/
	public static String PAY_CREATE_ORDER_URL = "/api/deal/order/createOrder";
	/** 校验支付状态 **/
	public static final String PAY_CHECK_ORDER_URL = "/pay/queryOrder";
	/** 查询订单详情 **/
	public static String PAY_SELECT_ORDER_DETAIL_URL = "/api/deal/order/selectOrderDetail";

	/** 微信H5支付Referer(域名) **/
	public static String PAY_WEIXIN_H5_REFERER = "";
	/** 微信H5支付同步回调(域名) **/
	public static String PAY_WEIXIN_H5_REDIRECT = "";
	
	
	
	
	/**
	 * The SMS sending path is relative, like the other endpoint paths.
	 */
	public static String SMS_SEND_SMS = "/api/sys/sms/phone/sendnum";
	

}
