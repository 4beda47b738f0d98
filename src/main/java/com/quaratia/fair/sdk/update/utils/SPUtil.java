/*
 * Stores one string in the private fair_update preferences. commit writes synchronously, so the
 * call blocks its thread until the write ends.
 */
package com.quaratia.fair.sdk.update.utils;

import android.content.Context;

/**
 * 更新模块本地存储
 */
public class SPUtil {

    private static final String FILE_NAME = "fair_update";

    public static void put(Context context, String key, String value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
