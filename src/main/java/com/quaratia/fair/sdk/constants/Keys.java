/*
 * Groups integer status codes with string keys for map entries. Every field is public static final
 * with a constant value, so these values are inlined into calling classes at compile time.
 */
package com.quaratia.fair.sdk.constants;

/** map key */
@SuppressWarnings("SpellCheckingInspection")
public class Keys {

    /** 请求成功 */
    public static final int KEY_SUCCESS = 1;
    /** 没有绑定手机 */
    public static final int KEY_USER_BIND = 20001;
    /** 游客登陆，请绑定手机 */
    public static final int KEY_VISITOR_LOGIN = 30001;
    /** token失效 */
    public static final int KEY_TOKEN_FAIL = 10006;


    /**
     * The stored key strings are "oappkey" and "oappsecret", not the plain field names, so lookups
     * must go through these constants.
     */
    public static final String KEY_APP_KEY = "oappkey";
    public static final String KEY_APP_SECRET = "oappsecret";
    /** 通道编号 */
    public static final String KEY_CHANNEL_CODE = "channelCode";
    /** 媒体渠道编码 */
    public static final String KEY_MEDIA_CHANNEL_CODE = "mediaChannelCode";

    /**
     * Map keys are case-sensitive strings, so "userId", "uid" and "ouid" are three distinct
     * entries.
     */
    public static final String KEY_DEBUG_MODE = "debugMode";
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_USERID = "userId";
    public static final String KEY_IDCARD = "idcard";
    public static final String KEY_REALNAME = "realname";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_STATUS_CODE = "statusCode";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_SYS_MESSAGE = "sysMessage";
    public static final String KEY_LOG_KEY = "logKey";
    public static final String KEY_DEVICE = "device";
    public static final String KEY_UID = "uid";
    public static final String KEY_OUID = "ouid";
    public static final String KEY_TYPE = "type";
    //游戏版本
    public static final String KEY_GAME_VERSION_CODE = "gameVersionCode";
    //产品编号
    public static final String KEY_GOODS_CODE = "goodsCode";
    public static final String KEY_REQUEST = "request";
    
    /**
     * Lower-case spellings such as "numtype" and "newpassword" must be matched exactly by any code
     * that reads the map.
     */
    public static final String KEY_NUMTYPE = "numtype";
    public static final String KEY_NUM = "num";
    public static final String KEY_NEWPASSWORD = "newpassword";
    
    
}
