/*
 * Info-level logging. String.valueOf turns a null message into "null".
 */
package com.quaratia.fair.sdk.update.utils;

import android.util.Log;

/**
 * 更新模块日志
 */
public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
