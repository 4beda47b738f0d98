package com.quaratia.ad.commons;

/**
 * 1.定义所有常用常量
 */
public class Constants {

    // 渠道版本号
    public static String CHANNEL_VERSION;            //渠道版本号
    // 渠道编号
    public static String CHANNEL_ID;                 //渠道编号
    // 渠道标签
    public static String CHANNEL_LABEL;              //渠道标签，子渠道
    // 媒体渠道
    public static String MEDIA_CHANNEL_CODE;
    // 游戏版本号
    public static String GAME_VERSION;               //游戏版本号
    // 联运平台分配的APPID
    public static String APPKEY;                     //联运平台分配的APPID
    // 联运平台分配的APP的密钥
    public static String APP_SECRET;                 //联运平台分配的APP的密钥
    //APP主版本号
    public static String APP_VERSION;                //APP主版本号
    // 渠道编号
    public static final String KEY_CHANNEL_ID = "channelCode";
    // 渠道标签
    public static final String KEY_CHANNEL_LABEL = "channelLabel";
    // 渠道打包模式
    public static final String CHANNELS_MODE = "channelsMode";
    // 渠道版本号
    public static final String KEY_CHANNEL_VERSION = "channelVersion";
    // 游戏版本号
    public static final String KEY_GAME_VERSION = "gameVersion";
    // 联运平台分配的APPID
    public static final String KEY_APP_KEY = "accesskeyID";
    // 联运平台分配的APP的密钥
    public static final String KEY_APP_SECRET = "accessKeySecret";
    // 当前环境（debug、release）
    public static final String KEY_APP_ENVIRONMENT = "debugMode";
    // 媒体渠道
    public static final String KEY_MEDIA_CHANNEL_CODE = "mediaChannelCode";
    // 是否为 DEBUG 环境
    public static boolean IS_DEBUG = false;


}
