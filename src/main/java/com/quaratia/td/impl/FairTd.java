/*
 * Wraps the TalkingData game analytics SDK behind a singleton held in a nested holder class.
 * tdInit starts TalkingDataGA with an app id and channel for the activity; tdLogin then sets the
 * player's profile by id, names it with the account and marks it as registered.
 */
package com.quaratia.td.impl;

import android.app.Activity;

import com.tendcloud.tenddata.TDGAProfile;
import com.tendcloud.tenddata.TalkingDataGA;

/**
 * android平台接入talkingdata
 */
public class FairTd {
    /**
     * <pre>
     *   The <tt>InstanceHolder</tt> class.
     * </pre>
     */
    private static class InstanceHolder {
        private static final FairTd INSTANCE = new FairTd();
    }

    /**
     * <pre>
     * Method: getInstance()
     *
     * </pre>
     *
     * @return singleton instance.
     */
    public static FairTd getInstance() {
        // The holder class is loaded only on the first call, so the instance is created lazily and
        // only once, with no explicit locking.
        return InstanceHolder.INSTANCE;
    }

    public void tdInit(String appId, String channelId,Activity activity) {// 游戏在此处调用TD渠道初始化接口
        TalkingDataGA.init(activity, appId,channelId);
    }

    public void tdLogin(String mOpenUDID, String account) {
        TDGAProfile profile = TDGAProfile.setProfile(mOpenUDID);
        profile.setProfileName(account);
        profile.setProfileType(TDGAProfile.ProfileType.REGISTERED);
    }


}
