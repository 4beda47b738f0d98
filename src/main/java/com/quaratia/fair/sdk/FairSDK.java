/*
 * Single entry point a game calls for init, login, payment, update checks, exit and Activity
 * lifecycle forwarding, delegating each to a manager singleton. init must run first: it passes
 * host addresses from the app configuration to InitManagerImpl, starts the hot-fix patch loader or
 * requests permission for it, initialises PaySDK, sets version constants, runs online
 * initialisation and starts the auto-update check. login wraps the game's callback so that the
 * floating button appears on success and is removed on logout. pay and offpay only act when
 * InitManagerImpl's isToPay flag is set.
 */
package com.quaratia.fair.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meituan.robust.PatchExecutor;
import com.quaratia.fair.sdk.account.AccountManagerImpl;
import com.quaratia.fair.sdk.api.dto.ResultDto;
import com.quaratia.fair.sdk.api.dto.resp.LoginRespDto;
import com.quaratia.fair.sdk.api.impl.init.InitManagerImpl;
import com.quaratia.fair.sdk.api.manager.callback.AuthNameCallback;
import com.quaratia.fair.sdk.api.manager.callback.ExitCallback;
import com.quaratia.fair.sdk.api.manager.callback.InitCallback;
import com.quaratia.fair.sdk.api.manager.callback.LoginCallback;
import com.quaratia.fair.sdk.callback.LoginDataCallback;
import com.quaratia.fair.sdk.common.CommonUtils;
import com.quaratia.fair.sdk.common.DTLog;
import com.quaratia.fair.sdk.common.Sharedpreference;
import com.quaratia.fair.sdk.common.ToastUtils;
import com.quaratia.fair.sdk.constants.Constants;
import com.quaratia.fair.sdk.exit.ExitManagerImpl;
import com.quaratia.fair.sdk.floatcenter.FloatPresentImpl;
import com.quaratia.fair.sdk.hotfix.HotFixImpl;
import com.quaratia.fair.sdk.hotfix.common.RobustCallBack;
import com.quaratia.fair.sdk.hotfix.untils.PermissionUtils;
import com.quaratia.fair.sdk.pay.PayManagerImpl;
import com.quaratia.fair.sdk.update.service.UpdateCallBack;
import com.quaratia.fair.sdk.update.service.UpdateManager;
import com.quaratia.httputils.callback.StringCallback;
import com.quaratia.pay.sdk.PaySDK;
import com.quaratia.pay.sdk.common.callback.PayCallback;
import com.quaratia.pay.sdk.common.dto.PayReqDto;

import java.util.HashMap;
import java.util.Map;

public class FairSDK {

    private static volatile FairSDK mInstance;

    /**
     * Creates the one shared instance on first use, guarded by the class lock.
     */
    public static synchronized FairSDK getInstance() {
        if (mInstance == null) {
            synchronized (FairSDK.class) {
                if (mInstance == null) {
                    mInstance = new FairSDK();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化SDK 生命周期
     */
    public void init(final Activity activity, InitCallback initCallback) {
        boolean isSingle = false;
        Map<String, String> hosts = new HashMap<>(3);
        // If any config key is missing, the NameNotFoundException skips both setHost and the
        // VERSION_CODE assignment, and init carries on after logging.
        try {
            hosts.put("base_url", CommonUtils.getOtherKey(activity, "fairBaseUrl"));
            hosts.put("account_agree", CommonUtils.getOtherKey(activity, "fairAccountAgree"));
            hosts.put("pay_weixin", CommonUtils.getOtherKey(activity, "fairWeixinPayUrl"));
            InitManagerImpl.getInstance().setHost(hosts);
            HotFixImpl.VERSION_CODE = "1.0.1";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            DTLog.e("config配置文件有误");
        }
        try {
            // The patch loader runs only when read permission is already granted; otherwise a
            // request is issued with code 1, and no patch runs during this init call.
            if (isGrantSDCardReadPermission(activity)) {
                runHotFix(activity);
            } else {
                requestPermission(activity);
            }
        } catch (Exception e) {
            DTLog.e("sdk hot组件加载失败");
            e.printStackTrace();
        }
        PaySDK.getInstance().init(activity);

        // String.valueOf(1.11) yields "1.11", so all three version constants read 1.11.
        Constants.CHANNEL_VERSION = String.valueOf(1.11);
        Constants.GAME_VERSION = String.valueOf(1.11);
        Constants.SDK_VERSION = String.valueOf(1.11);
        if (isSingle) {
            InitManagerImpl.getInstance().singleInit(activity, initCallback);
        } else {
            InitManagerImpl.getInstance().onlineInit(activity, initCallback);
        }

        try {
            // The update check uses the installed game's version code; if that lookup fails, only
            // the update check is skipped.
            UpdateManager.getInstance().autoUpdate(activity, Constants.APP_KEY, CommonUtils.getGameVersionCode(activity), Constants.MEDIA_CHANNEL_CODE);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void isShowFloat(boolean isShow) {
        FloatPresentImpl.getInstance().isShowFloat(isShow);
    }

    /**
     * 版本更新
     */
    public void checkUpdate(Activity activity, UpdateCallBack callBack) {
        try {
            UpdateManager.getInstance().checkUpdate(activity, Constants.APP_KEY, CommonUtils.getGameVersionCode(activity), Constants.MEDIA_CHANNEL_CODE, callBack);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 登陆
     */
    public void login(final Activity context, final LoginCallback loginCallback, AuthNameCallback authNameCallback) {
        // Each override calls the superclass first, then the game's callback, and only then shows
        // or removes the floating button.
        LoginDataCallback loginDataCallback = new LoginDataCallback() {
            @Override
            public void onSuccess(LoginRespDto result) {
                super.onSuccess(result);
                loginCallback.onSuccess(result);
                FloatPresentImpl.getInstance().showFloatBtn(context);
            }

            @Override
            public void onFailed(ResultDto result) {
                super.onFailed(result);
                loginCallback.onFailed(result);
            }

            @Override
            public void onLogout() {
                super.onLogout();
                loginCallback.onLogout();
                FloatPresentImpl.getInstance().destoryFloat();
            }

            @Override
            public void onChangeLogin() {
                super.onChangeLogin();
                loginCallback.onChangeLogin();
            }
        };
        AccountManagerImpl.getInstance().login(context, loginDataCallback, authNameCallback);
    }

    public String getUserId() {
        return AccountManagerImpl.getInstance().getUserId();
    }

    public void logout() {
        AccountManagerImpl.getInstance().logout();
    }


    /**
     * 支付
     */
    public void pay(final Activity context, PayReqDto param, final PayCallback payCallback) {
        // An empty saved phone value triggers the refusal message below.
        String mPhone = Sharedpreference.getInstance().getString(context, "phone", "");
        // The order price is saved under resultdata before any check, so it is stored even when
        // the payment is refused.
        Sharedpreference.getInstance().putString(context, "resultdata", String.valueOf(param.getOrderPrice()));
        // When isToPay is false, the method returns without ever calling payCallback.
        if (InitManagerImpl.getInstance().isToPay) {

            // Login is checked before the phone, so a logged-out user sees only the login prompt
            // and never both messages.
            if (TextUtils.isEmpty(getUserId())) {
                ToastUtils.showLongToast(context, "请先登录");
                payCallback.onFailed("请先登录");
                return;
            }
            if (TextUtils.isEmpty(mPhone)) {
                ToastUtils.showLongToast(context, "游客登录需在悬浮窗绑定手机号后才可以进行充值");
                payCallback.onFailed("游客登录需在悬浮窗绑定手机号后才可以进行充值");
            } else {
                // PayManagerImpl.init is called before every payment, not just the first.
                PayManagerImpl.getInstance().init(context);
                PayManagerImpl.getInstance().pay(context, param, getUserId(), payCallback);
            }
        }
    }

    public void checkOrderState(final Activity activity, String orderNum, StringCallback stringCallback) {
        PayManagerImpl.getInstance().checkPayOrder(activity, orderNum, stringCallback);
    }

    /**
     * 离线支付
     */
    public void offpay(final Activity context, PayReqDto param, final PayCallback payCallback) {
        // Unlike pay, this makes no login or phone check, so the current getUserId value is passed
        // even when it is empty.
        if (InitManagerImpl.getInstance().isToPay) {
            PayManagerImpl.getInstance().init(context);
            PayManagerImpl.getInstance().pay(context, param, getUserId(), payCallback);
        }
    }

    /**
     * 退出游戏
     */
    public void exit(Activity activity, ExitCallback exitCallback) {
        ExitManagerImpl.getInstance().exit(activity, exitCallback);
    }

    public String getCommonValue(Activity activity, String key) {
        try {
            // Returns the empty string when the package lookup fails.
            return CommonUtils.readApplicationMetaData(activity, key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public void onResume() {
        PayManagerImpl.getInstance().onResume();
    }

    public void onPause() {
        PayManagerImpl.getInstance().onPause();
    }

    public void onDestroy() {
        AccountManagerImpl.getInstance().destroy();
    }

    /**
     * 显示浮动按钮
     */
    public void showFloatBtn(Activity activity) {
        FloatPresentImpl.getInstance().showFloatBtn(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to both the pay manager and the float manager, in that order.
        PayManagerImpl.getInstance().onActivityResult(requestCode, resultCode, data);
        FloatPresentImpl.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 热更补丁获取
     */
    private void runHotFix(Activity activity) {
        // Robust's PatchExecutor is a thread, so start loads patches in the background, with
        // HotFixImpl and RobustCallBack passed in.
        new PatchExecutor(activity.getApplicationContext(), new HotFixImpl(), new RobustCallBack()).start();
    }

    /**
     * 是否有权限
     */
    private boolean isGrantSDCardReadPermission(Activity activity) {
        return PermissionUtils.isGrantSDCardReadPermission(activity);
    }

    /**
     * 申请权限
     */
    private void requestPermission(Activity activity) {
        PermissionUtils.requestSDCardReadPermission(activity, REQUEST_CODE_SDCARD_READ);
    }

    /**
     * The request code sent with the read-permission request, so the permission result delivered
     * to the Activity carries this value.
     */
    private final static int REQUEST_CODE_SDCARD_READ = 0x1;

}
