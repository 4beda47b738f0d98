/*
 * Holds a lazily created singleton and debug helpers: showErrorDialog shows a message dialog on
 * the UI thread when Constants.IS_DEBUG is set and only logs the message otherwise, and
 * isMainThread tells whether the calling thread runs the main looper.
 */
package com.quaratia.ad.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.quaratia.ad.commons.Constants;

public class SDKStatusUtil {
    private SDKStatusUtil() {
    }

    private static SDKStatusUtil instance = null;

    public static SDKStatusUtil getInstance() {
        // Created on first call; the second check inside the lock keeps two racing threads from
        // each building an instance.
        if (instance == null) {
            synchronized (SDKStatusUtil.class) {
                if (instance == null) {
                    instance = new SDKStatusUtil();
                }
            }
        }
        return instance;

    }

    /**
     * 错误弹框显示(正式环境不显示)
     *
     * @param context
     * @param message
     */
    public static void showErrorDialog(final Activity context, final String message) {
        if (Constants.IS_DEBUG) {
            // Posted with runOnUiThread so callers on any thread can show the dialog.
            context.runOnUiThread(new Runnable() {
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Notice").setMessage(message);
                    builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                }
            });
        } else {
            //录入日志
            LogUtils.e(message);
        }
    }

    public void sendData(final Activity context, final String information) {
    }

    /**
     * 判断当前线程是否是主线程
     */
    public boolean isMainThread() {
        // myLooper is null on a thread without a looper, so such threads also give false.
        boolean flag = Looper.myLooper() == Looper.getMainLooper();
        LogUtils.i("isMainThread = " + flag);
        return flag;
    }

}
