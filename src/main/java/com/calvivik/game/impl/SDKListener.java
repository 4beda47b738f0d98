/*
 * Declares the callbacks a host receives from the SDK layer: success, failure and cancel results,
 * login and logout, channel and game exit, SDK and ad initialisation, and the ad lifecycle. The ad
 * callbacks carry the Ads instance involved, and the error ones also carry an AdsError.
 * Implementers must supply every method, because none has a default.
 */
package com.calvivik.game.impl;

import com.quaratia.ad.manager.Ads;
import com.quaratia.ad.manager.AdsError;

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

    public abstract void onAdsSkipped(Ads ads);

    public abstract void onAdClicked(Ads ads);

    public abstract void onAdClose(Ads ads);

    public abstract void onAdLoadReady(Ads ads);

    public abstract void onAdShow(Ads ads);

    public abstract void onError(Ads ads, AdsError error);

    public abstract void onRenderSuccess(Ads ads);

    public abstract void onRenderFail(Ads ads, AdsError error);

    public abstract void onRewardedCompleted(Ads ads);

    public abstract void onInterstitialRCompleted(Ads ads);
}
