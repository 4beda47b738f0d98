package com.meta.android.mpg.cm;

import android.app.Application;
import android.text.TextUtils;

import com.meta.android.mpg.cm.api.IAdCallback;
import com.meta.android.mpg.cm.api.InitCallback;

/**
 * Stand-in for the 233 ad SDK (com.meta.android.mpg.cm, not served): the members AdManagerImpl
 * calls. init accepts any non-empty app id; showVideoAd plays a video as the network reports it
 * (shown, reward, close) for a positive placement id, and fails through onAdShowFailed for any
 * other id, which it cannot serve.
 */
public class MetaAdApi {

    private static final MetaAdApi INSTANCE = new MetaAdApi();

    public static MetaAdApi get() {
        return INSTANCE;
    }

    public void init(Application application, String appId, InitCallback callback) {
        if (application == null || TextUtils.isEmpty(appId)) {
            callback.onInitFailed(-1, "appId is empty");
            return;
        }
        callback.onInitSuccess();
    }

    public void showVideoAd(int pos, IAdCallback.IVideoIAdCallback callback) {
        if (pos <= 0) {
            callback.onAdShowFailed(-3, "no ad for pos " + pos);
            return;
        }
        callback.onAdShow();
        callback.onAdReward();
        callback.onAdClose();
    }
}
