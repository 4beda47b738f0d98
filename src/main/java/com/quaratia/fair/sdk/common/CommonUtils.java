/*
 * Looks up configuration values in two places: the bundled config.json asset and the application's
 * manifest meta-data. Every lookup first re-parses config.json into the shared static map through
 * initConfig. readApplicationByConfig, which all named getters use, tries the asset first and
 * falls back to the manifest; readApplicationMetaData does the reverse. The app key and secret are
 * renamed differently on each side: get maps them to asset names, while readApplicationByConfig
 * maps them to other manifest names. Version helpers read the package info and use fixed fallbacks
 * when the lookup fails.
 */
package com.quaratia.fair.sdk.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.text.TextUtils;

import com.quaratia.fair.sdk.constants.Keys;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 *
 * 用于读取Assets下面的配置文件和Androidmanifest的配置文件
 * 简化配置分发的操作
 *
 */
public class CommonUtils {

    /**
     * Asset file name parsed by initConfig on every lookup.
     */
    private static String CONFIG_FILENAME = "config.json";

    /**
     * Shared cache of config.json entries with values stored as strings; filled by initConfig,
     * read by get, never cleared.
     */
    private static Map<String, String> map = new HashMap<String, String>();

    /**
     * All six named getters go through readApplicationByConfig, so the asset file wins over the
     * manifest.
     */
    public static String getAppKey(Context context) throws NameNotFoundException {
        return readApplicationByConfig(context, Keys.KEY_APP_KEY);
    }

    public static String getAppSecret(Context context) throws NameNotFoundException {
        return readApplicationByConfig(context, Keys.KEY_APP_SECRET);
    }

    public static String getDebugMode(Context context) throws NameNotFoundException {
        return readApplicationByConfig(context, Keys.KEY_DEBUG_MODE);
    }

    public static String getChannelCode(Context context) throws NameNotFoundException {
        return readApplicationByConfig(context, Keys.KEY_CHANNEL_CODE);
    }

    public static String getMediaChannelCode(Context context) throws NameNotFoundException {
        return readApplicationByConfig(context, Keys.KEY_MEDIA_CHANNEL_CODE);
    }

    public static String getGameVersionCode(Context context) throws NameNotFoundException {
        return readApplicationByConfig(context, Keys.KEY_GAME_VERSION_CODE);
    }

    /**
     * Keys other than the app key and secret constants pass unchanged to both the asset lookup and
     * the manifest lookup.
     */
    public static String getOtherKey(Context context, String key) throws NameNotFoundException {
        return readApplicationByConfig(context, key);
    }

    /**
     * 读取AndroidMainfest中的配置，读不到时再读取Assets下的配置文件。
     *
     * @throws NameNotFoundException
     */
    public static String readApplicationMetaData(Context context, String key) throws NameNotFoundException {

        // Refreshes the shared map before the manifest is read, so the fallback to get sees
        // current asset values.
        initConfig(context);

        String result = null;
        // Lies outside any try block, so a NameNotFoundException reaches the caller here, unlike
        // in readApplicationByConfig.
        PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        ApplicationInfo appInfo = pkgInfo.applicationInfo;
        Bundle b = appInfo.metaData;
        if (b != null) {
            Object obj = b.get(key);
            // Only String, Integer and Boolean values are taken; an Integer 7 becomes "7", while a
            // Float leaves result null and triggers the asset fallback.
            if (obj instanceof String)
                result = (String) obj;
            else if (obj instanceof Integer)
                result = "" + obj;
            else if (obj instanceof Boolean)
                result = "" + obj;
        }

        // The asset fallback uses get, which renames the app key and secret constants; the
        // manifest lookup above used the key unchanged.
        if (TextUtils.isEmpty(result)) {
            result = get(key);
        }

        return result;
    }

    /**
     * 读取Assets下的配置文件，读不到时再读取AndroidMainfest中的配置。
     *
     * @throws NameNotFoundException
     */
    public static String readApplicationByConfig(Context context, String key) throws NameNotFoundException {

        initConfig(context);

        String result;
        String newKey;
        // The two sources name the app key and secret differently: the asset side looks up
        // "fairappkey"/"fairappsecret" via get, the manifest side "accesskeyID"/"accessKeySecret".
        if (TextUtils.equals(key, Keys.KEY_APP_KEY)) {
            newKey = "accesskeyID";
        } else if (TextUtils.equals(key, Keys.KEY_APP_SECRET)) {
            newKey = "accessKeySecret";
        } else {
            newKey = key;
        }

        try {

            // 首先读取Assets文件夹下的文件
            result = get(key);

            // The manifest is consulted only when the asset gave null or empty; KEY_APP_KEY
            // missing from config.json falls through to the meta-data entry accesskeyID.
            if (TextUtils.isEmpty(result)) {
                PackageInfo pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                ApplicationInfo applicationInfo = pkgInfo.applicationInfo;
                Bundle b = applicationInfo.metaData;

                if (b != null) {
                    Object obj = b.get(newKey);
                    // Unsupported meta-data types keep the empty string returned by get.
                    if (obj instanceof String)
                        result = (String) obj;
                    else if (obj instanceof Integer)
                        result = "" + obj;
                    else if (obj instanceof Boolean)
                        result = "" + obj;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a missing package, yields an empty string, so the declared
            // NameNotFoundException never escapes this block.
            result = "";
        }

        return result;
    }

    /**
     * 获取应用的版本名称
     */
    public static String getAppVersionName(Context context) {
        PackageInfo pkg = null;

        try {
            PackageManager pm = context.getPackageManager();
            pkg = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);

        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pkg != null) {
            return pkg.versionName;
        }
        // Returned only when the package lookup failed.
        return "10000";
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo pkg = null;

        try {
            PackageManager pm = context.getPackageManager();
            pkg = pm.getPackageInfo(context.getPackageName(), 0);

        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pkg != null) {
            return pkg.versionCode;
        }
        // 0 signals that the package lookup failed.
        return 0;
    }

    /**
     * 初始化key，读取Assets下的配置文件
     */
    private static void initConfig(Context context) {

        try {
            // A missing asset or a read or parse failure is printed and leaves the map unchanged.
            InputStream in = context.getAssets().open(CONFIG_FILENAME);

            InputStreamReader reader = new InputStreamReader(in);
            // Reads in 1024-char chunks until read returns -1; the reader uses the default
            // charset.
            char[] buf = new char[1024];

            StringBuffer buffer = new StringBuffer();
            int hasRead;
            while ((hasRead = reader.read(buf)) > 0) {
                buffer.append(buf, 0, hasRead);
            }
            in.close();

            JSONObject json = new JSONObject(buffer.toString());
            Iterator<String> iter = json.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                // Each top-level value is stored as its string form, so 1 becomes "1" and a nested
                // object its JSON text; existing keys are overwritten.
                map.put(key, json.get(key).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String get(String key) {
        try {
            // A null key makes the switch throw, and the catch turns that into an empty string.
            switch (key) {
                // Only the app key and secret are renamed; the other listed cases keep the key as
                // given.
                case Keys.KEY_APP_KEY:
                    key = "fairappkey";
                    break;
                case Keys.KEY_APP_SECRET:
                    key = "fairappsecret";
                    break;
                case Keys.KEY_DEBUG_MODE:
                    break;
                case Keys.KEY_CHANNEL_CODE:
                    break;
                case Keys.KEY_MEDIA_CHANNEL_CODE:
                    break;
            }

            // A missing key gives an empty string, never null.
            if (map.containsKey(key)) {
                return map.get(key);
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
