/*
 * Adapts FairSDK's callbacks to CommonGameSDK's. init reports both outcomes to the game's
 * InitCallback. login turns a platform success into a User with the channel uid and token and
 * hands it to exchange; a failure goes to loginFailed and a platform logout goes to loggedOut.
 * exit reports only a confirmed exit. Every answer reads the one static custom value, so when
 * login and logout calls overlap, the value from the last call is the one handed back.
 */
package com.quaratia.channel.sdk.impl;

import android.app.Activity;

import com.quaratia.fair.sdk.FairSDK;
import com.quaratia.fair.sdk.api.dto.ResultDto;
import com.quaratia.fair.sdk.api.dto.resp.LoginRespDto;
import com.quaratia.fair.sdk.api.manager.callback.AuthNameCallback;
import com.quaratia.fair.sdk.api.manager.callback.LoginCallback;
import com.quaratia.gamesdk.CommonGameSDK;
import com.quaratia.gamesdk.model.exit.ExitCallback;
import com.quaratia.gamesdk.model.pay.PayManager;
import com.quaratia.gamesdk.model.stub.InitCallback;
import com.quaratia.gamesdk.model.user.User;
import com.quaratia.gamesdk.utils.LogUtils;

/**
 * The fair channel: platform init, login, logout, exit and pay through FairSDK. LoginImpl and
 * PayImpl load it by name and make a new one on each call, so what it keeps is static.
 */
public class GameSDK extends CommonGameSDK {

    /** the custom value of the last login or logout call, handed back with the platform's answer */
    private static Object custom;

    public GameSDK() {
    }

    @Override
    public void init(final Activity activity, final InitCallback initCallback) {
        // The common layer's setup runs before the platform init starts. Whatever the platform
        // answers is passed straight to the game's callback, with the error text unchanged.
        CommonGameSDK.init(activity);
        FairSDK.getInstance().init(activity, new com.quaratia.fair.sdk.api.manager.callback.InitCallback() {
            @Override
            public void onSuccess() {
                initCallback.onInitSuccess();
            }

            @Override
            public void onError(String errorMessage) {
                initCallback.onInitFailure(errorMessage);
            }
        });
    }

    @Override
    public void login(final Activity activity, String custom) {
        // Stored statically because each call may come on a new GameSDK instance. A second login
        // or logout before the answer arrives replaces the value.
        GameSDK.custom = custom;
        FairSDK.getInstance().login(activity, new LoginCallback() {
            @Override
            public void onSuccess(LoginRespDto loginRespDto) {
                // The platform's uid becomes the channel user id. exchange receives the activity
                // that this login call was given.
                User user = new User();
                user.setChannelUserId(loginRespDto.getUid());
                user.setToken(loginRespDto.getToken());
                exchange(activity, user, GameSDK.custom);
            }

            @Override
            public void onFailed(ResultDto resultDto) {
                // Only the platform's message text is passed on; the status code in ResultDto is
                // dropped.
                loginFailed(resultDto.getMessage(), GameSDK.custom);
            }

            @Override
            public void onLogout() {
                // This is the only place that calls loggedOut, so a logout reaches the game only
                // through the listener registered by login.
                loggedOut(GameSDK.custom);
            }

            @Override
            public void onChangeLogin() {
                // Account switching and the three real-name results below are only logged; the
                // game receives no call for them.
                LogUtils.d("切换账号");
            }
        }, new AuthNameCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("实名认证成功");
            }

            @Override
            public void onFail(String message) {
                LogUtils.d("实名认证失败 " + message);
            }

            @Override
            public void onCancel(String message) {
                LogUtils.d("实名认证取消 " + message);
            }
        });
    }

    @Override
    public void logout(Activity activity, String custom) {
        GameSDK.custom = custom;
        // Nothing is reported to the game here. The custom value stored above is what onLogout in
        // the login listener hands back.
        FairSDK.getInstance().logout();
    }

    @Override
    public void exit(Activity activity, final ExitCallback exitCallback) {
        FairSDK.getInstance().exit(activity, new com.quaratia.fair.sdk.api.manager.callback.ExitCallback() {
            @Override
            public void onSuccess() {
                // Only a confirmed exit reaches the game's ExitCallback. A cancel is just logged,
                // so the game gets no call at all.
                exitCallback.onChannelExit();
            }

            @Override
            public void onCancel() {
                LogUtils.d("取消退出");
            }
        });
    }

    @Override
    protected PayManager getPayManager() {
        // Pay requests always go to the one shared PayManagImpl, whichever GameSDK instance asks.
        return PayManagImpl.getInstance();
    }
}
