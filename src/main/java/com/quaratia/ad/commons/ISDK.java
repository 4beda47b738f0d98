package com.quaratia.ad.commons;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.quaratia.ad.manager.AdsListener;
import com.quaratia.ad.model.stub.InitCallback;

/**
 * @description This interface is needed with intention to abstract the stub implementation for all SDKs.It manages the Activity's life cycle
 */
public interface ISDK {

    /**
     * Initializes the SDK.
     *
     * @param initCallback Receives the result of the initialization
     * @param adsListener  Listener for ad events
     */
    void init(Activity activity, InitCallback initCallback, AdsListener adsListener);


    /**
     * Sets up ads with an app id, app name and two containers. In CommonAdsSDK this is ignored
     * until init has loaded the ad manager.
     */
    void adsInit(String appId, String appName, FrameLayout view, FrameLayout ysView);


    /**
     * Takes one ad unit id per ad kind, in the same order as the show methods below.
     */
    void adsLoad(String banner, String interstitial, String interstitialr, String rewarded, String template, String feedId);

    /**
     * In CommonAdsSDK, the calls from here through onRequestPermissionsResult run on the UI
     * thread. The lifecycle calls after them run on the caller's thread.
     */
    void showBannerAds();

    void showInterstitialAds();

    void showInterstitialRAds();

    void showRewardedAds();

    void showTemplateAds();

    void showGoTemplateAds();

    void showFeedPosAds();

    void showGoFeedPosAds();

    /**
     * Takes its own context, so the splash can use one other than the init activity.
     */
    void showSplashAds(Context packageContext);

    void exit();

    void goToMoreGame();

    /**
     * Called from the Activity's onResume method
     * @param activity  The resumed activity
     */
    void onResume(Activity activity);


    /**
     * 这个接口需要提供给用户进行权限的调用
     * @param requestCode 请求码
     * @param permissions eg: ["android.permission.RECORD_AUDIO", "android.permission.CAMERA]
     * @param grantResults
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * Called from the Activity's onCreate method
     * @param activity  The created activity
     */
    void onCreate(Activity activity);

    /**
     * Called from the Activity's onStart method
     * @param activity  The started activity
     */
    void onStart(Activity activity);

    /**
     * Called from the Activity's onRestart method
     * @param activity  The restarted activity
     */
    void onRestart(Activity activity);

    /**
     * Called from the Activity's onPause method
     * @param activity  The paused activity
     */
    void onPause(Activity activity);

    /**
     * Called from the Activity's onStop method
     * @param activity  The stopped activity
     */
    void onStop(Activity activity);

    /**
     * Called from the Activity's onDestroy method
     * @param activity  The destroyed activity
     */
    void onDestroy(Activity activity);

    /**
     * Called when the application is destroyed
     * @param activity  The current activity
     */
    void applicationDestroy(Activity activity);

    /**
     * Called from the Activity's onActivityResult method
     * @param activity  The activity receiving the result
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * Called from the Activity's onNewIntent method
     * @param intent  The new intent
     */
    void onNewIntent(Intent intent);

}
