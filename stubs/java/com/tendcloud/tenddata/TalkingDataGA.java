package com.tendcloud.tenddata;

import android.content.Context;

/**
 * Stand-in for TalkingData's game analytics SDK (not served on Maven Central): only the member
 * FairTd calls. It sends nothing; it keeps the app id and channel it was started with.
 */
public class TalkingDataGA {

    public static String appId;
    public static String channelId;

    public static void init(Context context, String appId, String channelId) {
        TalkingDataGA.appId = appId;
        TalkingDataGA.channelId = channelId;
    }
}
