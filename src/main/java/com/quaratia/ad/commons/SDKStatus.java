package com.quaratia.ad.commons;

/**
 * Record the status of SDK
 */
public class SDKStatus {

    /**
     * Process-wide flags, all false until some caller sets them.
     */
    public static boolean isApplicationInited = false;

    public static boolean isOnCreated = false;

    public static boolean isOnResumed = false;
}
