/*
 * Every callback receives the Ads object naming the placement. onError and onRenderFail also carry
 * an AdsError with the network's code and message.
 */
package com.quaratia.ad.manager;

/**
 * Ad events, from the ad manager to the game.
 */
public interface AdsListener {

	void onAdShow(Ads ads);

	void onAdLoadReady(Ads ads);

	void onAdClose(Ads ads);

	void onError(Ads ads, AdsError error);

	void onRenderSuccess(Ads ads);

	void onRenderFail(Ads ads, AdsError error);

	void onAdClicked(Ads ads);

	void onInterstitialRCompleted(Ads ads);

	void onRewardedCompleted(Ads ads);

	void onAdsSkipped(Ads ads);
}
