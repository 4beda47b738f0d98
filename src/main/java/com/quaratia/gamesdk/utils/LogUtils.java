/*
 * Thin wrappers over android.util.Log that put every SDK message under one shared tag, except
 * e(String, String), whose first argument is used as the tag instead.
 */
package com.quaratia.gamesdk.utils;

import android.util.Log;

/**
 * SDK log under the tag "DT".
 */
public class LogUtils {

    private static final String TAG = "DT";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }
}
