/*
 * Loads the top-level entries of the assets file config.json into a string map once, in a lazily
 * created singleton, and answers lookups from that map. Both instance and init build the singleton
 * from the first context they get; init also replaces the static context on every call, and
 * manifest meta-data reads use that context. The pay key and secret come from the map when present
 * and non-empty, otherwise from the application's manifest meta-data.
 */
package com.quaratia.ad.commons;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ConfigSDK {

    private static String CONFIG_FILENAME = "config.json";
    /**
     * Static and used by every manifest meta-data read; instance sets it only when it creates the
     * singleton, init sets it on every call.
     */
    private static Context context;
    private static String BUILD_TYPE = "";
    private static volatile ConfigSDK mConfig = null;
    /**
     * Holds each top-level JSON value as text: a number 5 becomes "5", and a nested object or
     * array becomes its JSON string.
     */
    private Map<String, String> map = new HashMap<String, String>();

    /**
     * 单例模式
     */
    private ConfigSDK(Context context) {
        try {
            InputStream inputStream = context.getAssets().open(CONFIG_FILENAME);
            InputStreamReader reader = new InputStreamReader(inputStream);
            char[] buf = new char[1024];
            StringBuffer buffer = new StringBuffer();
            int length;
            while ((length = reader.read(buf)) > 0) {
                buffer.append(buf, 0, length);
            }
            inputStream.close();
            // Any failure from opening the asset through parsing is only printed, so the singleton
            // still exists, with an empty map.
            JSONObject json = new JSONObject(buffer.toString());
            Iterator iter = json.keys();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                Log.d("DT", key);
                map.put(key, json.get(key).toString());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The context is used only when this call creates the singleton; later calls ignore their
     * argument.
     */
    public static ConfigSDK instance(Context context) {
        if (mConfig == null) {
            //SDK在使用时，如果第一次初始化调用了相应的方法并配置后，不能再次调用。
            synchronized (ConfigSDK.class) {
                if (mConfig == null) {
                    ConfigSDK.context = context;
                    mConfig = new ConfigSDK(context);
                }
            }
        }
        return mConfig;
    }

    public static void init(Context context) {
        // Set before the check, so a later init changes the context that getPayKey and
        // getPaySecret use, without reloading config.json.
        ConfigSDK.context = context;
        if (mConfig == null) {
            //SDK在使用时，如果第一次初始化调用了相应的方法并配置后，不能再次调用。
            synchronized (ConfigSDK.class) {
                if (mConfig == null) {
                    mConfig = new ConfigSDK(context);
                }
            }
        }
    }


    public String getBaseUrl() {
        String baseUrl;
        // An empty host entry is still used; only a missing key gives the built-in default.
        if (map.containsKey("host")) {
            baseUrl = map.get("host");
        } else {
            baseUrl = "http://pay.example";
        }
        Log.d("AdSdk Config", "baseUrl:" + baseUrl);
        return baseUrl;
    }

    public String getWeiXinPayUrl() {
        String weixinPayUrl = "";
        if (map.containsKey("weixinPayUrl")) {
            weixinPayUrl = map.get("weixinPayUrl");
        }
        Log.d("AdSdk Config", "weixinPayUrl:" + weixinPayUrl);
        return weixinPayUrl;
    }


    public String get(String key) {
        String value = "";
        // For payKey and paySecret, an empty or missing config entry falls back to manifest
        // meta-data. For example, with no payKey in config.json, getConfigValue gives "" and
        // getPayKey reads the meta-data instead; a NameNotFoundException leaves the result "".
        if (key.equals("payKey")) {
            try {
                if (TextUtils.isEmpty(getConfigValue("payKey"))) {
                    value = getPayKey();
                } else {
                    value = getConfigValue("payKey");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else if (key.equals("paySecret")) {
            try {
                if (TextUtils.isEmpty(getConfigValue("paySecret"))) {
                    value = getPaySecret();
                } else {
                    value = getConfigValue("paySecret");
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            try {
                value = getConfigValue(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // the secret value is never written to the log
        Log.d("AdSdk Config", key + ":" + ("paySecret".equals(key) ? "***" : value));
        return value;
    }

    public String getConfigValue(String key) {
        String value = "";
        // An absent key gives "", not null, so callers cannot tell a missing key from an empty
        // value.
        if (map.containsKey(key)) {
            value = map.get(key);
        }
        Log.d("AdSdk Config", key + ":" + ("paySecret".equals(key) ? "***" : value));
        return value;
    }


    public String getPayKey() throws PackageManager.NameNotFoundException {
        // Reads the static context, so instance or init must have run first.
        return readApplicationMetaData(context, Constants.KEY_APP_KEY);
    }

    public String getPaySecret() throws PackageManager.NameNotFoundException {
        return readApplicationMetaData(context, Constants.KEY_APP_SECRET);
    }

    /**
     * Only String, Integer and Boolean meta-data are turned into text; any other type, a missing
     * key or no meta-data bundle gives "".
     */
    private String readApplicationMetaData(Context context, String key) throws PackageManager.NameNotFoundException {
        String value = "";

        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        ApplicationInfo applicationInfo = packageInfo.applicationInfo;

        Bundle bundle = applicationInfo.metaData;
        if (bundle != null) {
            Object obj = bundle.get(key);
            if (obj instanceof String) {
                value = (String) obj;
            } else if (obj instanceof Integer) {
                value = obj + "";
            } else if (obj instanceof Boolean) {
                value = obj + "";
            }
        }

        return value;
    }

    /**
     * Converts values the same way, but reads the static context and gives null instead of "" when
     * nothing is found.
     */
    public String readApplicationMetaData(String key) throws PackageManager.NameNotFoundException {

        String value = null;
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        ApplicationInfo appInfo = info.applicationInfo;

        Bundle appMetaData = appInfo.metaData;
        if (appMetaData != null) {
            Object object = appMetaData.get(key);
            if (object instanceof String) {
                value = (String) object;
            } else if (object instanceof Integer) {
                value = object + "";
            } else if (object instanceof Boolean) {
                value = object + "";
            }
        }

        return value;
    }
}
