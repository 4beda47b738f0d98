/*
 * Lazily created singleton over one private SharedPreferences file; every call takes a Context and
 * looks the file up by name, so the instance itself holds no Context.
 */
package com.quaratia.fair.sdk.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 平台 SDK 本地存储
 */
public class Sharedpreference {

    private static final String FILE_NAME = "fair_sdk_data";
    private static volatile Sharedpreference mInstance;

    public static Sharedpreference getInstance() {
        // Double-checked locking on the volatile field creates exactly one instance even when
        // threads race.
        if (mInstance == null) {
            synchronized (Sharedpreference.class) {
                if (mInstance == null) {
                    mInstance = new Sharedpreference();
                }
            }
        }
        return mInstance;
    }

    private SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public void putString(Context context, String key, String value) {
        // commit writes to disk before it returns, and its boolean result is discarded.
        sp(context).edit().putString(key, value).commit();
    }

    public void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).commit();
    }

    public void remove(Context context, String key) {
        sp(context).edit().remove(key).commit();
    }
}
