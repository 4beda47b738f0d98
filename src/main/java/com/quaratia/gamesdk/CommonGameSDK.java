/*
 * Startup is static. init(Context) prepares CommonUtils, the optional dev environment, the record
 * manager, and then starts device registration and the client params request without waiting for
 * either. A channel subclass supplies login, logout, exit, init(Activity) and its PayManager. pay
 * builds an Order from the stored user, the role data and PayParams, and hands over to the
 * channel's PayManager only after the server has created it. Login results from the subclass reach
 * the single static UserListener through exchange, loginFailed and loggedOut.
 */
package com.quaratia.gamesdk;

import android.app.Activity;
import android.content.Context;

import com.quaratia.gamesdk.commons.Constants;
import com.quaratia.ad.commons.EnvironmentSDK;
import com.quaratia.gamesdk.model.exit.ExitCallback;
import com.quaratia.gamesdk.model.extData.DefaultExtDataManagerImpl;
import com.quaratia.gamesdk.model.extData.ExtData;
import com.quaratia.gamesdk.model.extData.ExtDataManager;
import com.quaratia.gamesdk.model.init.device.DefaultDeviceManagerImpl;
import com.quaratia.gamesdk.model.init.device.DeviceCallback;
import com.quaratia.gamesdk.model.init.params.DefaultParamsManagerImpl;
import com.quaratia.gamesdk.model.init.params.ParamsCallback;
import com.quaratia.gamesdk.model.pay.PayCallBack;
import com.quaratia.gamesdk.model.pay.PayManager;
import com.quaratia.gamesdk.model.pay.PayParams;
import com.quaratia.gamesdk.model.pay.order.DefaultOrderManagerImpl;
import com.quaratia.gamesdk.model.pay.order.Order;
import com.quaratia.gamesdk.model.pay.order.OrderCallback;
import com.quaratia.gamesdk.model.record.DefaultRecordManagerImpl;
import com.quaratia.gamesdk.model.stub.InitCallback;
import com.quaratia.gamesdk.model.user.DefaultExchangeChannelManagerImpl;
import com.quaratia.gamesdk.model.user.ExchangeChannelCallback;
import com.quaratia.gamesdk.model.user.User;
import com.quaratia.gamesdk.model.user.UserListener;
import com.quaratia.gamesdk.utils.CommonUtils;
import com.quaratia.gamesdk.utils.LogUtils;

/**
 * The channel-independent part of the game SDK: config, record module, device registration,
 * client params, the channel login exchange, orders and role data. A channel's GameSDK extends it
 * with the platform calls. LoginImpl and PayImpl make a new instance on every call, so the state
 * lives in statics.
 */
public abstract class CommonGameSDK {

    /**
     * Static, so it is shared by every instance. It must be set through setUserListener before any
     * login result arrives, or exchange, loginFailed and loggedOut throw NullPointerException.
     */
    private static UserListener userListener;
    /**
     * Static for the same reason, so role data set through one instance serves all.
     */
    private static final ExtDataManager extDataManager = new DefaultExtDataManagerImpl();

    public CommonGameSDK() {
    }

    /**
     * Common start; NetReceiverUtil runs it again when the network comes back while no deviceId is
     * stored.
     */
    public static void init(Context context) {
        // Only the application context is passed on, so no activity is held by these long-lived
        // managers.
        Context app = context.getApplicationContext();
        CommonUtils.init(app);
        // debugMode exactly "true" switches on the dev environment (role data checks)
        if ("true".equals(CommonUtils.getManifestMeta(app, "debugMode"))) {
            EnvironmentSDK.getInstance().setToDevEnvironment();
        }
        CommonUtils.createRecordManager(DefaultRecordManagerImpl.class.getName()).init(app);
        // Device registration and the params request both run without waiting, and their callbacks
        // only log, so this method returns before either finishes.
        new DefaultDeviceManagerImpl().register(app, new DeviceCallback() {
            @Override
            public void onSuccess() {
                LogUtils.d("设备注册结束 deviceId = " + Constants.DEVICE_ID);
            }

            @Override
            public void onFail() {
                LogUtils.e("设备注册失败！");
            }
        });
        new DefaultParamsManagerImpl().getParams(app, new ParamsCallback() {
            @Override
            public void onSuccess() {
                LogUtils.d("clientParams 获取成功");
            }

            @Override
            public void onFail() {
                LogUtils.e("clientParams 获取失败");
            }
        });
    }

    public abstract void init(Activity activity, InitCallback initCallback);

    /**
     * The activity is not used. Each call replaces the listener for all instances.
     */
    public void setUserListener(Activity activity, UserListener listener) {
        userListener = listener;
    }

    public abstract void login(Activity activity, String custom);

    public abstract void logout(Activity activity, String custom);

    public abstract void exit(Activity activity, ExitCallback exitCallback);

    public void setExtData(Activity activity, String extData) {
        extDataManager.setExtData(activity, extData);
    }

    /**
     * Creates the game order first; the channel's pay then runs with its number and notify url.
     */
    public void pay(final Activity activity, final PayParams payParams, final PayCallBack payCallBack) {
        // A user must already be stored, since getUserId is called on the result unchecked.
        User user = CommonUtils.getUser();
        Order order = new Order();
        order.setChannelCode(Constants.CHANNEL_ID);
        order.setMediaChannelCode(Constants.MEDIA_CHANNEL_CODE);
        order.setAppkey(Constants.APPKEY);
        order.setUserId(user.getUserId());
        // Role and zone come from the last setExtData, and they stay null if the game never
        // reported them.
        order.setRoleId(ExtData.getInstance().getRoleId());
        order.setGroupId(ExtData.getInstance().getZoneId());
        order.setGoodsCode(payParams.getGoodsId());
        order.setGoodsName(payParams.getChargePointName());
        order.setGoodsPrice(payParams.getAmount());
        order.setGoodsNumber(payParams.getCount());
        order.setPushInfo(payParams.getCustomParam());
        // The game's own callbackUrl goes to the server as expandNotify.
        order.setExpandNotify(payParams.getCallbackUrl());
        new DefaultOrderManagerImpl().createOrder(activity, order, new OrderCallback() {
            @Override
            public void onSuccess(String orderNumber, String notifyUrl) {
                // The caller's PayParams object is changed in place, so the game sees the server's
                // order number and notify url afterwards.
                payParams.setOrderNo(orderNumber);
                payParams.setCallbackUrl(notifyUrl);
                // The channel pay starts only inside this success callback, so it never runs
                // without a created order.
                getPayManager().pay(activity, payParams, payCallBack);
            }

            @Override
            public void onFail() {
                // A failed order never reaches the channel, and the game gets this fixed message.
                payCallBack.onFail("创建订单失败");
            }
        });
    }

    protected abstract PayManager getPayManager();

    /**
     * After a platform login: the game server checks the channel user, then the listener hears of
     * it.
     */
    protected void exchange(Activity activity, User user, Object custom) {
        // A new manager is made for each call. custom is passed in and comes back unchanged in
        // whichever callback fires.
        new DefaultExchangeChannelManagerImpl().exchange(activity, user, new ExchangeChannelCallback() {
            @Override
            public void onSuccess(User user, Object custom) {
                userListener.onLoginSuccess(user, custom);
            }

            @Override
            public void onFail(String message, Object custom) {
                userListener.onLoginFailed(message, custom);
            }
        }, custom);
    }

    protected void loginFailed(String message, Object custom) {
        userListener.onLoginFailed(message, custom);
    }

    protected void loggedOut(Object custom) {
        userListener.onLogout(custom);
    }
}
