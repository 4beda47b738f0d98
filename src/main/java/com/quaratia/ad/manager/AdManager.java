package com.quaratia.ad.manager;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.quaratia.ad.model.stub.InitCallback;

/**
 * <p>
 * adsInit 		广告初始化
 * <p>
 * adsLoad 		广告加载
 * <p>
 * showBannerAds			横幅广告
 * <p>
 * showSplashAds				开屏广告
 * <p>
 * showInterstitialAds				插屏广告
 * <p>
 * showRewardedAds			激励广告
 * <p>
 * exit				退出
 */

public interface AdManager {


	/**
	 * 初始化广告
	 *
	 * @param activity
	 * @param initCallback   Ads回调
	 */
	void adsInit(InitCallback initCallback, Activity activity, String appId, String appName, FrameLayout bannerLayout, FrameLayout nativeLayout);



	/**
	 * 加载广告格式
	 *
	 * @param bannerId      横幅
	 * @param interstitialId       插屏
	 * @param interstitialRId      全屏
	 * @param rewardedId       激励
	 * @param nativeId 		原生
	 * @param nativeNoId 		原生不带logo
	 */
	void adsLoad(String bannerId, String interstitialId, String interstitialRId, String rewardedId, String nativeId, String nativeNoId);


	/**
	 * 显示横幅广告
	 */
	void showBannerAds();


	/**
	 * 显示插屏广告
	 */
	void showInterstitialAds();


	/**
	 * 显示全屏广告
	 */
	void showInterstitialRAds();


	/**
	 * 显示原生广告
	 */
	void showTemplateAds();


	/**
	 * 显示原生跳转
	 */
	void showGoTemplateAds();


	/**
	 * 显示自渲染
	 */
	void showFeedPosAds();


	/**
	 * 显示自渲染跳转
	 */
	void showGoFeedPosAds();


	/**
	 * 显示激励广告
	 */
	void showRewardedAds();


	/**
	 * 显示开屏广告
	 *
	 * @param packageContext
	 */
	void showSplashAds(Context packageContext);

	/**
	 * Exit hook; AdManagerImpl leaves it empty. No method here returns a result. Outcomes arrive
	 * through the InitCallback given to adsInit or the AdsListener from setAdManagerListener, and
	 * the listener must be set before any ad is shown. AdManagerImpl parses interstitialRId and
	 * rewardedId as integers, so they must be numeric.
	 */
	void exit();

	/**
	 * 在activity.onResume中执行
	 *
	 * @param activity
	 */
	void onResume(Activity activity);

	/**
	 * 前往更多游戏页
	 */
	void goToMoreGame();


	/**
	 * 设置回调监听
	 *
	 * @param adsListener
	 */
	void setAdManagerListener(AdsListener adsListener);

	/**
	 * 权限请求结果回调
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */

	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);




}
