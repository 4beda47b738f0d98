/*
 * Fronts an ad manager that init loads by reflection, then forwards each ad call to it on the UI
 * thread of the activity given to init. The static fields mActivity, adsManager and mInitCallback
 * are shared by every instance and tie the calls together. init must come first: while adsManager
 * is null each ad call is dropped with an error log, and every forwarded call is posted through
 * mActivity. Activity lifecycle calls go instead to activityStub and are gated on the initialized
 * flag.
 */
package com.quaratia.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.quaratia.ad.commons.Constants;
import com.quaratia.ad.commons.EnvironmentSDK;
import com.quaratia.ad.commons.ISDK;
import com.quaratia.ad.manager.AdManager;
import com.quaratia.ad.manager.AdsListener;
import com.quaratia.gamesdk.model.stub.ActivityStub;
import com.quaratia.ad.model.stub.InitCallback;
import com.quaratia.ad.utils.CommonUtils;
import com.quaratia.ad.utils.LogUtils;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

public class CommonAdsSDK implements ISDK {
    /**
     * Static and replaced on every init call; each forwarded ad call posts through it, so it must
     * be set before those calls.
     */
    public static Activity mActivity;

    /**
     * Singleton instance.
     */
    private static volatile CommonAdsSDK instance;


    /**
     * Turned on by the first init call and never turned off; the lifecycle forwards check it.
     */
    private AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Static, so one manager serves every instance; it is set either by the two-argument
     * constructor or by init's reflective load.
     */
    private static AdManager adsManager;

    /**
     * Set only when init succeeds, then passed to the manager's adsInit; it stays null until then.
     */
    public static InitCallback mInitCallback;
    private ActivityStub activityStub;


    public CommonAdsSDK() {
    }

    /**
     * Only this constructor sets activityStub. The no-argument constructor used by getInstance
     * leaves it null, and then the lifecycle calls are not forwarded.
     */
    public CommonAdsSDK(ActivityStub activityStub, AdManager adsManager) {
        this.activityStub = activityStub;
        // Writes the static field, so it replaces the manager seen by every instance, the
        // singleton included.
        this.adsManager = adsManager;
    }

    /// 获取实例
    public static synchronized CommonAdsSDK getInstance() {
        // Creates the single instance on the first call with the no-argument constructor; later
        // calls return that same object.
        if (instance == null) {
            synchronized (CommonAdsSDK.class) {
                if (instance == null) {
                    instance = new CommonAdsSDK();
                }
            }
        }
        return instance;
    }

    /**
     * It's changing the environment
     */
    private static void detectEnvironment(Context context) {
        // Only the exact string "true" turns on SDK logging and moves EnvironmentSDK to its
        // development setting; any other value, or no meta-data, leaves both as they are.
        String mode = CommonUtils.getManifestMeta(context, Constants.KEY_APP_ENVIRONMENT);
        if ("true".equals(mode)) {
            //Open the SDK log to assist in the locating problem
            LogUtils.isDebug(true);
            //For development and Test Environment
            EnvironmentSDK.getInstance().setToDevEnvironment();
        }
    }

    /**
     * Loads the ad manager implementation once and reports the result to the init callback.
     */
    @Override
    public void init(Activity activity, InitCallback initCallback, AdsListener adsListener) {
        // Updated even when the initialization below is skipped, so later calls post through the
        // most recent activity.
        this.mActivity = activity;
        LogUtils.d("CommonAdsSDK call init method");

        // Only the first call gets past this check. The flag is set before the load runs, so a
        // load that fails is not tried again by a later init.
        if (initialized.compareAndSet(false, true)) {
            //初始化平台必接
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        try {
                            // Calls the class's static no-argument getInstance with a null
                            // receiver; if the result is not an AdManager, the cast fails and the
                            // outer catch reports it.
                            Class<?> adManagerClass = Class.forName("com.quaratia.ad.impl.AdManagerImpl");
                            Method getInstance = adManagerClass.getDeclaredMethod("getInstance");
                            adsManager = (AdManager) getInstance.invoke(null);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                            initCallback.onInitFailure(e.getMessage());
                            return;
                        }
                        // The listener is attached before onInitSuccess runs.
                        adsManager.setAdManagerListener(adsListener);
                        mInitCallback = initCallback;
                        initCallback.onInitSuccess();
                    } catch (Exception e) {
                        initCallback.onInitFailure(e.getMessage());
                    }

                }
            });
        }
    }


    /// 初始化广告
    @Override
    public void adsInit(final String appId, final String appName, final FrameLayout view, final FrameLayout ysView) {
        // The null check runs on the caller's thread; the manager receives the arguments later, on
        // the UI thread.
        if (adsManager == null) {
            LogUtils.e("adsManager is not implement");
            return;

        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // mInitCallback is whatever a successful init stored, or null if init has not
                // succeeded.
                adsManager.adsInit(mInitCallback, mActivity, appId, appName, view, ysView);
            }
        });


    }

    /// 加载广告
    @Override
    public void adsLoad(final String bannerId,
                        final String interstitialId,
                        final String interstitialRId,
                        final String rewardedId,
                        final String templateId,
                        final String feedPosId) {
        if (adsManager == null) {
            LogUtils.e("adsManager is not implement");
            return;

        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The six ids are passed on unchanged and in the same order.
                adsManager.adsLoad(bannerId, interstitialId, interstitialRId, rewardedId, templateId, feedPosId);
            }
        });
    }


    @Override
    public void showBannerAds() {
        // Every show method below, and exit and goToMoreGame, follow the same pattern: drop the
        // call with an error log when no manager is set, otherwise post it to mActivity's UI
        // thread.
        if (adsManager == null) {
            LogUtils.e("adsManager is not implement");
            return;

        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adsManager.showBannerAds();
            }
        });
    }

    @Override
    public void showInterstitialAds() {
        if (adsManager == null) {
            LogUtils.e("adsManager is not implement");
            return;

        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adsManager.showInterstitialAds();
            }
        });
    }

    @Override
    public void showInterstitialRAds() {
        if (adsManager == null) {
            LogUtils.e("adsManager is not implement");
            return;

        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adsManager.showInterstitialRAds();
            }
        });
    }

    @Override
    public void showRewardedAds() {
        if (adsManager == null) {
            LogUtils.e("adsManager is not implement");
            return;

        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adsManager.showRewardedAds();
            }
        });
    }

    @Override
    public void showTemplateAds() {
        if (adsManager == null) {
            LogUtils.e("adsManager is not implement");
            return;

        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adsManager.showTemplateAds();
            }
        });
    }

    @Override
    public void showGoTemplateAds() {

        if (adsManager == null) {
            LogUtils.e("adsManager is not implement");
            return;

        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adsManager.showGoTemplateAds();
            }
        });
    }

    @Override
    public void showFeedPosAds() {


        if (adsManager == null) {
            LogUtils.e("adsManager is not implement");
            return;

        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adsManager.showFeedPosAds();
            }
        });
    }

    @Override
    public void showGoFeedPosAds() {

        if (adsManager == null) {
            LogUtils.e("adsManager is not implement");
            return;

        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adsManager.showGoFeedPosAds();
            }
        });
    }

    @Override
    public void showSplashAds(Context packageContext) {

        if (adsManager == null) {
            LogUtils.e("adsManager is not implement");
            return;

        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // packageContext is captured by the posted task and passed on as given; it need
                // not be mActivity.
                adsManager.showSplashAds(packageContext);
            }
        });

    }

    @Override
    public void exit() {
        if (adsManager == null) {
            LogUtils.e("adsManager is not implement");
            return;

        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adsManager.exit();
            }
        });
    }

    @Override
    public void goToMoreGame() {
        if (adsManager == null) {
            LogUtils.e("adsManager is not implement");
            return;

        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adsManager.goToMoreGame();
            }
        });
    }


    @Override
    public void onResume(Activity activity) {
        // Unlike the other lifecycle methods, onResume goes to adsManager and does not need
        // activityStub; the given activity is forwarded, but the post still goes through
        // mActivity.
        if (adsManager == null) {
            LogUtils.e("adsManager is not implement");
            return;

        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adsManager.onResume(activity);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        if (adsManager == null) {
            LogUtils.e("adsManager is not implement");
            return;
        }

        // The posted task holds the same array references, so changes the caller makes before the
        // task runs are seen by the manager.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adsManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        });
    }

    @Override
    public void onCreate(Activity activity) {

        // Lifecycle calls run on the caller's thread, unlike the ad calls. Before init, or with no
        // activityStub, they are dropped with a log.
        if (initialized.get() && activityStub != null) {
            activityStub.onCreate(activity);
        } else {
            LogUtils.i("uninitialized,not called onCreate");
        }
    }

    @Override
    public void onStart(Activity activity) {

        if (initialized.get() && activityStub != null) {
            activityStub.onStart(activity);
        } else {
            LogUtils.i("uninitialized,not called onStart");
        }
    }

    @Override
    public void onRestart(Activity activity) {

        if (initialized.get() && activityStub != null) {
            activityStub.onRestart(activity);
        } else {
            LogUtils.i("uninitialized,not called onRestart");
        }
    }

    @Override
    public void onPause(Activity activity) {

        if (initialized.get() && activityStub != null) {
            activityStub.onPause(activity);
        } else {
            LogUtils.i("uninitialized,not called onPause");
        }
    }

    @Override
    public void onStop(Activity activity) {

        if (initialized.get() && activityStub != null) {
            activityStub.onStop(activity);
        } else {
            LogUtils.i("uninitialized,not called onStop");
        }
    }

    @Override
    public void onDestroy(Activity activity) {

        if (initialized.get() && activityStub != null) {
            activityStub.onDestroy(activity);
        } else {
            LogUtils.i("uninitialized,not called onDestroy");
        }
    }

    @Override
    public void applicationDestroy(Activity activity) {

        // Unlike the other stub calls, this ignores the initialized flag and logs nothing when
        // activityStub is null.
        if (activityStub != null) {
            activityStub.applicationDestroy(activity);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

        if (initialized.get() && activityStub != null) {
            activityStub.onActivityResult(activity, requestCode, resultCode, data);
        } else {
            LogUtils.i("uninitialized,not called onActivityResult");
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

        if (initialized.get() && activityStub != null) {
            activityStub.onNewIntent(intent);
        } else {
            LogUtils.i("uninitialized,not called onNewIntent");
        }
    }



}
