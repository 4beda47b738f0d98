/*
 * d and i read a static flag, set by isDebug, on every call; e ignores it. All lines go out under
 * the tag DT.
 */
package com.quaratia.ad.utils;

import android.util.Log;

/**
 * SDK log: debug and info lines only when debug logging is on, errors always.
 */
public class LogUtils {

    private static final String TAG = "DT";
    /**
     * Off by default, so debug and info lines stay silent until isDebug(true) is called.
     */
    private static boolean debug = false;

    public static void isDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (debug) {
            Log.i(TAG, msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
