/*
 * Builds a new formatter on every call. Locale.US keeps the digits ASCII, and the GMT zone keeps
 * the text from shifting with the device's zone.
 */
package com.quaratia.fair.sdk.account.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间工具
 */
public class UTCTimeUtils {

    /**
     * 当前的GMT时间，格式 yyyy-MM-dd HH:mm:ss
     */
    public static String getGMTTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }
}
