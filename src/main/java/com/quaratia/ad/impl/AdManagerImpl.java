/*
 * Adapts the AdManager interface to MetaAdApi video ads. adsInit starts the SDK and a background
 * check of a remote switch, and adsLoad parses the placement ids. The show methods call
 * showVideoAd on the UI thread and forward its events to the AdsListener given to
 * setAdManagerListener. Full-screen requests pass through adController, which needs 70 seconds
 * since init and 70 seconds since the last full-screen close; rewarded requests skip those timers.
 * Ids, timestamps, the switch flag and the init callback are static, while the listener and
 * activity belong to the instance from getInstance.
 */
package com.quaratia.ad.impl;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.cm.api.IAdCallback;
import com.quaratia.ad.manager.AdManager;
import com.quaratia.ad.manager.Ads;
import com.quaratia.ad.manager.AdsError;
import com.quaratia.ad.manager.AdsListener;
import com.quaratia.ad.model.stub.InitCallback;

import java.net.HttpURLConnection;
import java.net.URL;

public class AdManagerImpl implements AdManager {

	public static int INTERSTITIAL = 0;
	/**
	 * Placement ids filled by adsLoad and passed to showVideoAd; they stay 0 until adsLoad runs.
	 */
	public static int INTERSTITIAL_R_ID = 0;
	public static int REWARDED_ID = 0;

	/**
	 * Static so the anonymous SDK InitCallback can report through it; replaced on each adsInit.
	 */
	public static InitCallback mInitCallback;

	private static volatile AdManagerImpl instance;

	/**
	 * get ads manager instance
	 */
	public synchronized static AdManagerImpl getInstance() {

		if (instance == null) {
			synchronized (AdManagerImpl.class) {
				if (instance == null) {
					instance = new AdManagerImpl();
				}
			}
		}
		return instance;
	}

	// 游戏启动时间
	public static Long interstitialNoTimes = null;
	/**
	 * Latch for isTimeShow: once the start delay has passed it stays true, so the start clock is
	 * not checked again.
	 */
	private static boolean isShow = false;
	// 上次全屏广告关闭时间
	public static Long interstitialRTimes = null;
	// 远程开关：服务器返回200时不再展示广告
	private static volatile boolean adsDisabled = false;
	/**
	 * Every SDK callback calls this directly, so setAdManagerListener must run before any ad event
	 * arrives.
	 */
	AdsListener adsListener;
	Activity mActivity;

	@Override
	public void adsInit(InitCallback initCallback, Activity activity, String appId, String appName, FrameLayout bannerLayout, FrameLayout nativeLayout) {
		// Stored before the try so the catch can report a failure through it.
		mInitCallback = initCallback;
		try {
			mActivity = activity;
			// Runs asynchronously; until its response arrives adsDisabled keeps its earlier value,
			// false in a fresh process.
			checkAdsSwitch();
			yeooLog("233 AppId：" + appId);
			// mActivity must already be set because the SDK is started with its Application; the
			// outcome arrives later through the static callback.
			MetaAdApi.get().init(mActivity.getApplication(), appId, new com.meta.android.mpg.cm.api.InitCallback() {
				@Override
				public void onInitSuccess() {
					mInitCallback.onAdInitSuccess("233初始化");
				}

				@Override
				public void onInitFailed(int code, String message) {
					mInitCallback.onAdInitFailure("233 === AppId与包名不匹配 或 不在联运状态");
				}
			});
			// Starts the 70-second clock when init is requested, not when it succeeds; if init
			// throws, this line is skipped, interstitialNoTimes stays null and isTimeShow refuses
			// every full-screen ad.
			interstitialNoTimes = System.currentTimeMillis();
		} catch (Exception e) {
			mInitCallback.onAdInitFailure(e.getMessage());
		}
	}

	@Override
	public void adsLoad(String bannerId, String interstitialId, String interstitialRId, String rewardedId, String nativeId, String nativeNoId) {
		System.out.println("233====1全屏：" + interstitialRId);
		System.out.println("233====1激励：" + rewardedId);
		// Both ids must be decimal integers; a non-numeric or null string makes Integer.parseInt
		// throw NumberFormatException out of adsLoad. The other ids are ignored.
		INTERSTITIAL_R_ID = Integer.parseInt(interstitialRId);
		REWARDED_ID = Integer.parseInt(rewardedId);
		System.out.println("233====2全屏：" + INTERSTITIAL_R_ID);
		System.out.println("233====2激励：" + REWARDED_ID);
	}

	@Override
	public void showBannerAds() {
		yeooLog("233广告无横幅");
	}

	/**
	 * Two gates in order: 70 s since init, then 70 s since the last full-screen close. Example:
	 * init at 0 s, a request at 50 s is refused and one at 80 s shows; closed at 100 s, a request
	 * at 150 s is refused (50 s) and one at 171 s shows (71 s).
	 */
	public void adController() {

		if (!isTimeShow())
			return;
		if (interstitialRTimes != null) {
			long times = System.currentTimeMillis() - interstitialRTimes;
			if (times > 70 * 1000) {
				showInterstitialR();
			} else {
				yeooLog("233全屏广告未过70秒，不予展示");
			}
		} else {
			showInterstitialR();
		}
	}

	@Override
	public void showInterstitialAds() {
		adController();
	}

	/**
	 * Returns true from the first call that finds more than 70,000 ms since init, and from every
	 * later call through isShow.
	 */
	public boolean isTimeShow() {

		if (isShow) {
			return isShow;
		}

		if (interstitialNoTimes == null) {
			yeooLog("233游戏启动时未初始化，不予展示");
			return false;
		}
		long times = System.currentTimeMillis() - interstitialNoTimes;
		if (times > 70 * 1000) {
			yeooLog("233游戏启动到现在已过70秒，允许展示");
			isShow = true;
			return true;
		} else {
			yeooLog("233游戏启动到现在未过70秒，不予展示");
			return false;
		}
	}

	@Override
	public void showInterstitialRAds() {
		adController();
	}

	public void showInterstitialR() {
		// With the remote switch on, returns without any listener call.
		if (adsDisabled) {
			return;
		}
		Ads tAds = new Ads();
		tAds.setGetPlacementId("233-全屏");
		// Runs on the UI thread of the activity from adsInit, so adsInit must have been called
		// first.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				System.out.println("233========" + INTERSTITIAL_R_ID);
				MetaAdApi.get().showVideoAd(INTERSTITIAL_R_ID, new IAdCallback.IVideoIAdCallback() {
					@Override
					public void onAdShow() {
						adsListener.onAdShow(tAds);
					}

					@Override
					public void onAdShowFailed(int code, String message) {
						AdsError adsError = new AdsError(code, message);
						adsListener.onError(tAds, adsError);
					}

					@Override
					public void onAdClick() {
						adsListener.onAdClicked(tAds);
					}

					@Override
					public void onAdClose() {
						adsListener.onAdClose(tAds);
						// Records the close time the next 70-second gap is measured from; only
						// full-screen closes set it.
						interstitialRTimes = System.currentTimeMillis();
					}

					@Override
					public void onAdClickSkip() {
						adsListener.onAdsSkipped(tAds);
					}

					@Override
					public void onAdReward() {
						adsListener.onInterstitialRCompleted(tAds);
					}

					@Override
					public void onAdClose(Boolean rewarded) {
						yeooLog("233全屏广告关闭===========废弃方法");
					}
				});
			}
		});

	}

	@Override
	public void showTemplateAds() {

	}

	@Override
	public void showGoTemplateAds() {

	}

	@Override
	public void showFeedPosAds() {

	}

	@Override
	public void showGoFeedPosAds() {

	}

	@Override
	public void showRewardedAds() {
		// Rewarded ads honour the remote switch but not the timers in adController.
		if (adsDisabled) {
			return;
		}
		Ads tAds = new Ads();
		tAds.setGetPlacementId("233-激励");
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				System.out.println("233========" + REWARDED_ID);
				MetaAdApi.get().showVideoAd(REWARDED_ID, new IAdCallback.IVideoIAdCallback() {
					@Override
					public void onAdShow() {
						adsListener.onAdShow(tAds);
					}

					@Override
					public void onAdShowFailed(int code, String message) {
						AdsError adsError = new AdsError(code, message);
						adsListener.onError(tAds, adsError);
					}

					@Override
					public void onAdClick() {
						adsListener.onAdClicked(tAds);
					}

					@Override
					public void onAdClose() {
						adsListener.onAdClose(tAds);
					}

					@Override
					public void onAdClickSkip() {
						adsListener.onAdsSkipped(tAds);
					}

					@Override
					public void onAdReward() {
						// Reward is reported as onRewardedCompleted, while the full-screen flow
						// reports onInterstitialRCompleted.
						adsListener.onRewardedCompleted(tAds);
					}

					@Override
					public void onAdClose(Boolean rewarded) {
						yeooLog("233激励广告关闭===========废弃方法");
					}
				});
			}
		});
	}

	@Override
	public void showSplashAds(Context packageContext) {
		yeooLog("233广告无开屏");
	}

	@Override
	public void exit() {

	}

	@Override
	public void onResume(Activity activity) {

	}

	@Override
	public void goToMoreGame() {

	}

	@Override
	public void setAdManagerListener(AdsListener adsListener) {
		this.adsListener = adsListener;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

	}

	private void yeooLog(String str) {
		System.out.println("233=============：" + str);
	}

	/**
	 * A new thread per call; the result reaches show calls on other threads through the volatile
	 * flag.
	 */
	public void checkAdsSwitch() {

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {

					URL url = new URL("http://switch.example/233game/ads.html");
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setUseCaches(false);
					conn.setRequestMethod("GET");
					// Connect and each read are capped at 5 seconds, so a stalled server ends in
					// the catch branch instead of blocking the thread.
					conn.setConnectTimeout(5000);
					conn.setReadTimeout(5000);
					conn.setRequestProperty(
							"user-agent",
							"Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/51.0.2704.7 Safari/537.36");

					// Only HTTP 200 turns ads off; any other status, an exception or an Error
					// leaves them on.
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						adsDisabled = true;
					} else {
						adsDisabled = false;
					}
					conn.disconnect();
				} catch (Exception e) {
					adsDisabled = false;
				} catch (Error e) {
					adsDisabled = false;
				}
			}
		}).start();

	}

}
