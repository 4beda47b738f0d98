/*
 * Gives the screen's shorter side in pixels.
 */
package com.quaratia.fair.sdk.common;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 窗口尺寸
 */
public class WindowUtils {

    /**
     * 登录类弹框的宽度：屏幕短边，横竖屏都放得下
     */
    public static int getLoginWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For a 1080x1920 screen this is 1080 in either orientation.
        return Math.min(dm.widthPixels, dm.heightPixels);
    }
}
