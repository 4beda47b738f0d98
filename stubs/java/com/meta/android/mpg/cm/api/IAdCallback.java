package com.meta.android.mpg.cm.api;

/**
 * Stand-in for the 233 ad SDK (not served): ad event callbacks, as AdManagerImpl uses them.
 */
public interface IAdCallback {

    void onAdShow();

    void onAdShowFailed(int code, String message);

    void onAdClick();

    void onAdClose();

    interface IVideoIAdCallback extends IAdCallback {

        void onAdClickSkip();

        void onAdReward();

        void onAdClose(Boolean rewarded);
    }
}
