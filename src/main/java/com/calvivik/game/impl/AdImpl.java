/*
 * Wraps an ad SDK singleton, fetched by reflection, behind a lazily created singleton that the
 * game calls for init, ad loading, ad display and lifecycle events. init stores the activity and
 * listener and checks that the class named by the "fair_ad" manifest meta-data loads. It then
 * registers callbacks with the SDK, and each of them relays its event to the shared static
 * SDKListener. The other public methods log a warning when isInit is false but still forward the
 * call, and they catch any Throwable so SDK failures are only printed. Rewarded ads first pass
 * through a confirmation dialog when rewardedValue is "true".
 */
package com.calvivik.game.impl;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calvivik.game.R;
import com.quaratia.ad.CommonAdsSDK;
import com.quaratia.ad.manager.Ads;
import com.quaratia.ad.manager.AdsError;
import com.quaratia.ad.manager.AdsListener;
import com.quaratia.ad.model.stub.InitCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AdImpl {

    public static String EXTRA_KEY_POS_ID = "ad";
    /**
     * Set to true by the click, interstitial-completed, rewarded-completed and skipped callbacks
     * in adInit; nothing in this class sets it back to false.
     */
    public static boolean isVideo = false;
    /**
     * Only read to decide whether to log the warning; no method here refuses work when it is
     * false.
     */
    private boolean isInit = false;
    /**
     * Static and replaced by each init call, so every SDK callback goes to the most recently
     * supplied listener.
     */
    private static SDKListener sdkListener;
    private static volatile AdImpl instance;
    private Activity context;
    /**
     * Filled once, in the first instance() call; it stays unset if the reflective lookup throws
     * one of the caught exceptions.
     */
    private static CommonAdsSDK gameAdsSDK;
    /**
     * Filled by checkAndRequestPermissions.
     */
    private List<String> mNeedRequestPMSList = new ArrayList<>();
    private static final int REQUEST_PERMISSIONS_CODE = 100;
    /**
     * showRewardedAds shows the confirmation dialog only when this equals "true" exactly; any
     * other value, including this initial one, goes straight to the SDK.
     */
    public String rewardedValue = "yeooiirewardedconfirm";
    private AlertDialog rewardConfirmDialog;

    /**
     * Creates the singleton on the first call and at the same time calls the SDK's getInstance
     * through reflection with a null receiver. A reflection failure is printed and leaves
     * gameAdsSDK unset, but the AdImpl instance is still returned.
     */
    public static AdImpl instance() {
        if (instance == null) {
            instance = new AdImpl();

            try {
                Class<?> clazz = Class.forName("com.quaratia.ad.CommonAdsSDK");
                Method mMethod = clazz.getDeclaredMethod("getInstance");
                gameAdsSDK = (CommonAdsSDK)mMethod.invoke(null);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    /**
     * The activity and listener are stored before any SDK work, so the callbacks have a target.
     * isInit becomes true, and false again when the ad class cannot be loaded, so later calls keep
     * logging the warning while SDK init never ran.
     */
    public void init(Activity activity, SDKListener listener){
        Log.e("Fair","============广告开始初始化=============");
        isInit = true;
            try {
                context = activity;
                sdkListener = listener;
                // The "fair_ad" manifest meta-data must name a loadable class. If it is missing or
                // the class is not found, Class.forName throws, the catch below logs it and clears
                // isInit, and adInit is skipped.
                Class<?> cls = Class.forName(readApplicationMetaData(activity, "fair_ad"));
                if (!(cls == null)) {
                    adInit(activity);
                }
            } catch(Throwable e){
                e.printStackTrace();
                isInit = false;
            }
    }

    /**
     * Registers two callback objects with the SDK, one for init outcomes and one for ad events,
     * and each callback forwards its arguments to sdkListener unchanged. Anything the SDK throws
     * here is printed only, and init's caller is not told.
     */
    private void adInit(final Activity activity){
        try {
            gameAdsSDK.getInstance().init(activity,
                    new InitCallback() {
                        @Override
                        public void onInitFailure(String message) {
                            sdkListener.onInitFailure(message);
                        }

                        @Override
                        public void onInitSuccess() {
                            sdkListener.onInitSuccess();
                        }

                        @Override
                        public void onAdInitSuccess(String message) {
                            sdkListener.onAdInitSuccess(message);
                        }

                        @Override
                        public void onAdInitFailure(String message) {
                            sdkListener.onAdInitFailure(message);
                        }
                    },
                    new AdsListener() {
                        @Override
                        public void onAdShow(Ads ads) {
                            sdkListener.onAdShow(ads);
                        }

                        @Override
                        public void onAdLoadReady(Ads ads) {
                            sdkListener.onAdLoadReady(ads);
                        }

                        @Override
                        public void onAdClose(Ads ads) {
                            sdkListener.onAdClose(ads);
                        }

                        @Override
                        public void onError(Ads ads, AdsError error) {
                            sdkListener.onError(ads, error);
                        }

                        @Override
                        public void onRenderSuccess(Ads ads) {
                            sdkListener.onRenderSuccess(ads);
                        }

                        @Override
                        public void onRenderFail(Ads ads, AdsError error) {
                            sdkListener.onRenderFail(ads, error);
                        }

                        @Override
                        public void onAdClicked(Ads ads) {
                            // Click, completion and skip events all mark isVideo before
                            // forwarding, so the flag records that at least one such event has
                            // happened.
                            isVideo = true;
                            sdkListener.onAdClicked(ads);
                        }

                        @Override
                        public void onInterstitialRCompleted(Ads ads) {
                            isVideo = true;
                            sdkListener.onInterstitialRCompleted(ads);
                        }

                        @Override
                        public void onRewardedCompleted(Ads ads) {
                            isVideo = true;
                            sdkListener.onRewardedCompleted(ads);
                        }

                        @Override
                        public void onAdsSkipped(Ads ads) {
                            isVideo = true;
                            sdkListener.onAdsSkipped(ads);
                        }
                    }
            );

        } catch(Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Passes the app id, orientation and two containers to the SDK; the isInit check only logs and
     * does not stop the call.
     */
    public void adsInit(String appId, String appOrientation, FrameLayout frameLayout, FrameLayout ysLayout){
        if (!isInit){
            Log.e("Fair","============广告没有初始化，请先初始化=============");
        }
        try {
            gameAdsSDK.getInstance().adsInit(appId, appOrientation, frameLayout, ysLayout);

        } catch(Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Hands all six placement ids to the SDK in one call; the show methods below depend on what
     * the SDK loaded here.
     */
    public void adsLoad(String bannerId, String interstitialId, String interstitialRId, String rewardedId,
                        String feedTemplatesId, String feedPosId){
        if (!isInit){
            Log.e("Fair","============广告没有初始化，请先初始化=============");
        }
        try {
            gameAdsSDK.getInstance().adsLoad(bannerId ,interstitialId, interstitialRId, rewardedId, feedTemplatesId, feedPosId);
        } catch(Throwable e){
            e.printStackTrace();
        }
    }

    public void showBannerAds(){
        if (!isInit){
            Log.e("Fair","============广告没有初始化，请先初始化=============");
        }
        try {
            gameAdsSDK.getInstance().showBannerAds();
        } catch(Throwable e){
            e.printStackTrace();
        }
    }

    public void showInterstitialAds(){
        if (!isInit){
            Log.e("Fair","============广告没有初始化，请先初始化=============");
        }
        try {
            gameAdsSDK.getInstance().showInterstitialAds();
        } catch(Throwable e){
            e.printStackTrace();
        }
    }

    public void showInterstitialRAds(){
        if (!isInit){
            Log.e("Fair","============广告没有初始化，请先初始化=============");
        }
        try {
            gameAdsSDK.getInstance().showInterstitialRAds();
        } catch(Throwable e){
            e.printStackTrace();
        }
    }

    public void showRewardedAds(){
        if (!isInit){
            Log.e("Fair","============广告没有初始化，请先初始化=============");
        }
        try {
            // The match is case-sensitive, so "True" skips the dialog and calls the SDK directly.
            if(rewardedValue.equals("true")){
                rewardedConfirm();
            }else {
                gameAdsSDK.getInstance().showRewardedAds();
            }
        } catch(Throwable e){
            e.printStackTrace();
        }
    }


    /**
     * The dialog is built through ActivityImpl.activity rather than the activity stored by init.
     * runOnUiThread is needed because dialog views must be created and touched on the UI thread.
     */
    private void rewardedConfirm(){
        ActivityImpl.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rewardConfirmDialog = new AlertDialog.Builder(ActivityImpl.activity).create();
                // show() comes before setContentView so that the custom layout replaces the
                // dialog's default content on its window; the two buttons are then looked up in
                // that layout.
                rewardConfirmDialog.show();
                // Not cancelable, so the back key and outside taps do nothing and only the yes or
                // no button closes the dialog.
                rewardConfirmDialog.setCancelable(false);
                Window window = rewardConfirmDialog.getWindow();
                window.setContentView(R.layout.fair_xm_rewarded_confirm);
                window.setGravity(Gravity.CENTER);
                TextView yes = (TextView) window.findViewById(R.id.fair_xm_rewarded_yes);
                TextView no = (TextView) window.findViewById(R.id.fair_xm_rewarded_no);

                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out.println("==================用户选择播放激励广告");
                        // Closes the dialog and then asks the SDK for the rewarded ad; the reward
                        // events arrive through the listener registered in adInit.
                        rewardConfirmDialog.cancel();
                        rewardConfirmDialog.dismiss();
                        gameAdsSDK.getInstance().showRewardedAds();
                    }
                });

                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out.println("==================用户选择不播放激励广告");
                        // Declining only closes the dialog; sdkListener gets no call, so the game
                        // is not told that the ad was refused.
                        rewardConfirmDialog.cancel();
                        rewardConfirmDialog.dismiss();
                    }
                });

            }
        });
    }

    public void showTemplateAds(){
        if (!isInit){
            Log.e("Fair","============广告没有初始化，请先初始化=============");
        }
        try {
            gameAdsSDK.getInstance().showTemplateAds();
        } catch(Throwable e){
            e.printStackTrace();
        }
    }

    public void showGoTemplateAds(){
        if (!isInit){
            Log.e("Fair","============广告没有初始化，请先初始化=============");
        }
        try {
            gameAdsSDK.getInstance().showGoTemplateAds();
        } catch(Throwable e){
            e.printStackTrace();
        }
    }

    public void showFeedPosAds(){
        if (!isInit){
            Log.e("Fair","============广告没有初始化，请先初始化=============");
        }
        try {
            gameAdsSDK.getInstance().showFeedPosAds();
        } catch(Throwable e){
            e.printStackTrace();
        }
    }

    public void showGoFeedPosAds(){
        if (!isInit){
            Log.e("Fair","============广告没有初始化，请先初始化=============");
        }
        try {
            gameAdsSDK.getInstance().showGoFeedPosAds();
        } catch(Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Uses the context passed in, not the activity stored by init.
     */
    public void showSplashAds(Context context){
        if (!isInit){
            Log.e("Fair","============广告没有初始化，请先初始化=============");
        }
        try {
            gameAdsSDK.getInstance().showSplashAds(context);
        } catch(Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Forwards the lifecycle event so the SDK can react when the activity resumes.
     */
    public void onResume (Activity activity) {
        if (!isInit){
            Log.e("Fair","============广告没有初始化，请先初始化=============");
        }
        try {
            gameAdsSDK.getInstance().onResume(activity);
        } catch(Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Passes the permission result through unchanged, whatever the request code.
     */
    public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults){
        if (!isInit){
            Log.e("Fair","============广告没有初始化，请先初始化=============");
        }
        try {
            gameAdsSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        } catch(Throwable e){
            e.printStackTrace();
        }
    }

    public void exit(){
        if (!isInit){
            Log.e("Fair","============广告没有初始化，请先初始化=============");
        }
        try {
            gameAdsSDK.getInstance().exit();
        } catch(Throwable e){
            e.printStackTrace();
        }
    }

    public void goToMoreGame(){
        if (!isInit){
            Log.e("Fair","============广告没有初始化，请先初始化=============");
        }
        try {
            gameAdsSDK.getInstance().goToMoreGame();
        } catch(Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Adds to the list each of four permissions that the context lacks and requests them together
     * with code 100. For example, if only phone state and fine location are missing, a two-element
     * array is requested; if all four are granted, no request is made. This method only appends to
     * the list and does not clear it.
     */
    private void checkAndRequestPermissions(Activity context) {
        // Check for permissions
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED){
            mNeedRequestPMSList.add(Manifest.permission.WRITE_CALENDAR);
        }
        // 精确定位
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            mNeedRequestPMSList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        // Request permissions if necessary
        if (mNeedRequestPMSList.size() != 0) {
            // Request permissions
            String[] temp = new String[mNeedRequestPMSList.size()];
            mNeedRequestPMSList.toArray(temp);
            ActivityCompat.requestPermissions(context, temp, REQUEST_PERMISSIONS_CODE);
        }
    }


    /**
     * Returns "" when there is no metadata, when the key is absent or holds another type (a float,
     * for example), or when the lookup throws. An Integer 42 becomes "42" and a Boolean true
     * becomes "true".
     */
    public String readApplicationMetaData(Context context, String key) {
        String value = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            Bundle metaData = applicationInfo.metaData;
            if (metaData != null) {
                Object r = metaData.get(key);
                if (r instanceof String) {
                    value = (String) r;
                } else if (r instanceof Integer) {
                    value = r + "";
                } else if (r instanceof Boolean) {
                    value = r + "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
