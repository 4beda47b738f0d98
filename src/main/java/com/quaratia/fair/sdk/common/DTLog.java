/*
 * Sends messages to logcat under one shared tag, at debug, info or error level.
 */
package com.quaratia.fair.sdk.common;

import android.util.Log;

/**
 * 平台 SDK 日志
 */
public class DTLog {

    private static final String TAG = "FairSDK";

    public static void d(String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
