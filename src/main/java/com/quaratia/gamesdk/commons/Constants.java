package com.quaratia.gamesdk.commons;

/**
 * 1.定义所有常用常量
 */
public class Constants {

    // 渠道版本号
    public static String CHANNEL_VERSION;
    // 渠道编号
    public static String CHANNEL_ID;
    // 渠道标签
    public static String CHANNEL_LABEL;
    // 媒体渠道
    public static String MEDIA_CHANNEL_CODE;
    // 游戏版本号
    public static String GAME_VERSION;
    // 联运平台分配的APPID
    public static String APPKEY;
    // 联运平台分配的APP的密钥
    public static String APP_SECRET;
    // APP主版本号
    public static String APP_VERSION;
    // 服务器分配的设备编号
    public static String DEVICE_ID;
    // 游戏服务器地址，config.json 的 gamebaseurl 优先
    public static String BASE_URL = "http://sdk.example";
    // 网络是否可用
    public static boolean NET_IS_CONNECT = true;
    // 是否为 DEBUG 环境
    public static boolean IS_DEBUG = false;
}
