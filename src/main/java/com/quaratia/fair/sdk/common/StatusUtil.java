/*
 * Converts dp values to pixels and reads the system status bar height.
 */
package com.quaratia.fair.sdk.common;

import android.content.Context;

/**
 * 状态栏和尺寸换算
 */
public class StatusUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus 0.5 is 5.0,
        // which casts to 5.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the system dimen cannot be found.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
