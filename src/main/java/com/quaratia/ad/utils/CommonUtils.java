/*
 * Reads app settings by key from two sources, the manifest meta-data of the app and the ConfigSDK
 * store, and keeps the results in Constants and static fields. getManifestMeta prefers the
 * manifest and falls back to ConfigSDK, while getConfigData prefers a non-empty ConfigSDK value
 * and falls back to the manifest. init fills Constants from these lookups and stores the context,
 * so it has to run before code that reads those values.
 */
package com.quaratia.ad.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.quaratia.ad.commons.ConfigSDK;
import com.quaratia.ad.commons.Constants;

/**
 *
 * 公共配置类，负责参数获取以及托管到业务类
 */
public class CommonUtils {

	public static boolean isLandscape = true;



    /**
     * 渠道名称，例如：google
     *
     * @param context
     * @return
     */
    public static String getChannel(Context context) {
        // Manifest first, so a meta-data entry takes precedence over the ConfigSDK value for the
        // channel id.
        return getManifestMeta(context, Constants.KEY_CHANNEL_ID);
    }

    /**
     * 是否多渠道模式
     *
     * @param context
     * @return
     */
    public static boolean getChannelMode(Context context) {
        // True only when the looked-up value is exactly the string "true"; a null value or "TRUE"
        // gives false.
        return TextUtils.equals(getManifestMeta(context, Constants.CHANNELS_MODE), "true");
    }

    /**
     * 广告渠道，例如：toutiao
     *
     * @param context
     * @return
     */
    public static String getMediaChannel(Context context) {
        return getManifestMeta(context, Constants.KEY_MEDIA_CHANNEL_CODE);
    }

    /**
     * 获取appkey
     *
     * @param context
     * @return
     */
    public static String getAppKey(Context context) {
        // ConfigSDK first: the app key comes from the manifest only when ConfigSDK has no
        // non-empty value for it.
        return getConfigData(context, Constants.KEY_APP_KEY);
    }


    /**
     * 获取secret
     *
     * @param context
     * @return
     */
    public static String getAppSecret(Context context) {
        return getConfigData(context, Constants.KEY_APP_SECRET);
    }


    /**
     * 渠道 label，例如：push
     *
     * @param context
     * @return
     */
    public static String getChannelLabel(Context context) {
        String label = getManifestMeta(context, Constants.KEY_CHANNEL_LABEL);
        // The default applies only to null; an empty string from either source is returned as is.
        return label == null ? "fair" : label;
    }

    /**
     * 渠道 分包版本，例如：1.0
     *
     * @param context
     * @return
     */
    public static String getChannelVersion(Context context) {
        String version = getManifestMeta(context, Constants.KEY_CHANNEL_VERSION);
        // Same rule as the label: "1.0" only when both sources give null.
        return version == null ? "1.0" : version;
    }

    /**
     * 游戏版本，例如：1.0.0
     *
     * @param context
     * @return
     */
    public static String getGameVersion(Context context) {
        String version = getManifestMeta(context, Constants.KEY_GAME_VERSION);
        return version == null ? "1.0" : version;
    }

    /**
     * @param context
     * @param key
     * @return
     */
    public static String getManifestMeta(Context context, String key) {

        try {
            Object value = null;
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                // Meta-data values may be numbers or booleans, so they are turned into strings
                // with toString; an integer entry 42 yields "42".
                value = appInfo.metaData.get(key);
            }
            // A key absent from the manifest, or a manifest without meta-data, falls through to
            // ConfigSDK, which may itself return null.
            if (value == null) {
                return getConfig(context, key);
            }
            LogUtils.d("meta key = " + key + " value : " + value.toString());

            return value.toString();

        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("NameNotFoundException : not found meta key = " + key);
            return getConfig(context, key);
        }
    }

    /**
     * @param context
     * @param key
     * @return
     */
    public static String getConfigData(Context context, String key) {
        try {
            Object value = null;
            // Empty covers both null and ""; a non-empty ConfigSDK value is returned without
            // touching the package manager.
            if (TextUtils.isEmpty(getConfig(context, key))) {
                ApplicationInfo appInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo.metaData != null) {
                    value = appInfo.metaData.get(key);
                }
                if (value == null) {
                    // Reached only when ConfigSDK had nothing, so this returns that same empty or
                    // null value.
                    return getConfig(context, key);
                }
                LogUtils.d("meta key = " + key + " value : " + value.toString());
                return value.toString();
            } else {
                return getConfig(context, key);
            }

        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("NameNotFoundException : not found meta key = " + key);
            return getConfig(context, key);
        }
    }

    /**
     * 获取aar的的配置
     *
     * @param context
     * @param key
     * @return
     */
    public static String getConfig(Context context, String key) {
        // ConfigSDK is queried twice, once for the log and once for the result.
        LogUtils.d("key : " + key + " value : " + ConfigSDK.instance(context).get(key));
        return ConfigSDK.instance(context).get(key);
    }


    /**
     * 获取包名
     *
     * @param context
     * @return
     */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static Object getCustomParams() {
        // Opaque value stored by setCustomParams and returned unchanged.
        return xmCustomParams;
    }

    private static Object xmCustomParams;

    public static void setCustomParams(Object xmCustomParams) {
        CommonUtils.xmCustomParams = xmCustomParams;
    }

    /**
     * 获取app应用版本号
     *
     * @param context
     * @return
     */
    public static String getAppVersionName(Context context) {
        PackageInfo pkg = null;
        try {
            pkg = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (pkg != null) {
            return pkg.versionName;
        }

        // Fallback when the package lookup fails.
        return "1.0";
    }




    /**
     * Shared context written by both setContext and init; null until one of them runs.
     */
    public static Context appContext;

    public static void setContext(Context context) {
        appContext = context;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void init(Context context) {
        // The context is stored first; the two ConfigSDK-first values are read, then the
        // manifest-first ones and the package version name.
        appContext = context;
        Constants.APP_SECRET = getAppSecret(context);
        Constants.APPKEY = getAppKey(context);
        Constants.CHANNEL_ID = getChannel(context);
        Constants.MEDIA_CHANNEL_CODE = getMediaChannel(context);
        Constants.APP_VERSION = getAppVersionName(context);
        Constants.GAME_VERSION = getGameVersion(context);
        Constants.CHANNEL_VERSION = getChannelVersion(context);
        Constants.CHANNEL_LABEL = getChannelLabel(context);

    }



}
