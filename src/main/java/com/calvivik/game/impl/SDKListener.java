package com.calvivik.game.impl;

import com.quaratia.ad.manager.Ads;
import com.quaratia.ad.manager.AdsError;

/**
 * Callback contract for SDK events. Every method is abstract, so an implementation must provide
 * all of them, even for events it ignores.
 */
public interface SDKListener {

    public abstract void onSuccess(String info);

    public abstract void onFail(String msg);

    public abstract void onCancel(String info);

    public abstract void onLogout(Object info);

    public abstract void onLoginFailed(String msg, Object info);

    public abstract void onChannelExit();

    public abstract void onGameExit();

    public abstract void onInitSuccess();

    public abstract void onInitFailure(String msg);

    public void onAdInitSuccess(String msg);

    public void onAdInitFailure(String code);

    public abstract void onAdsSkipped(Ads paramAds);

    public abstract void onAdClicked(Ads paramAds);

    public abstract void onAdClose(Ads paramAds);

    public abstract void onAdLoadReady(Ads paramAds);

    public abstract void onAdShow(Ads paramAds);

    /**
     * Error and render-failure callbacks receive the AdsError together with the Ads object it
     * concerns.
     */
    public abstract void onError(Ads paramAds, AdsError paramAdsError);

    public abstract void onRenderSuccess(Ads paramAds);

    public abstract void onRenderFail(Ads paramAds, AdsError paramAdsError);

    public abstract void onRewardedCompleted(Ads paramAds);

    public abstract void onInterstitialRCompleted(Ads paramAds);
}
