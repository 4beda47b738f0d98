/*
 * Plays the game engine's side of the SDK against a running MainActivity: each method prints the
 * step, then calls the AdImpl, LoginImpl or PayImpl facade as the engine would. All of them share
 * one SDKListener built as a dynamic proxy, so every listener method, whatever its signature, is
 * printed with its arguments and its name recorded in callbacks, which Start polls to learn when a
 * step has finished.
 */
package com.calvivik.game;

import android.widget.FrameLayout;

import com.calvivik.game.impl.AdImpl;
import com.calvivik.game.impl.LoginImpl;
import com.calvivik.game.impl.PayImpl;
import com.calvivik.game.impl.SDKListener;
import com.quaratia.ad.manager.Ads;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The game engine's part (the engine itself is not rebuilt): it makes the SDK facade calls on the
 * running MainActivity and prints each callback. Start plays the player between the steps.
 */
public class Example {

    /**
     * Package-private for Start; names are appended in arrival order and duplicates are kept, so
     * contains tells whether a method was called at least once.
     */
    final List<String> callbacks = new ArrayList<>();
    private final MainActivity activity;
    private final SDKListener listener = (SDKListener) Proxy.newProxyInstance(SDKListener.class.getClassLoader(),
            new Class<?>[] {SDKListener.class}, (proxy, method, args) -> {
                List<Object> shown = new ArrayList<>();
                // A proxied call with no arguments passes null for args, hence the empty array.
                for (Object arg : args == null ? new Object[0] : args) {
                    // Ads arguments are printed by their placement id through getGetPlacementId
                    // instead of toString.
                    shown.add(arg instanceof Ads ? ((Ads) arg).getGetPlacementId() : arg);
                }
                System.out.println("[callback] " + method.getName() + " " + shown);
                callbacks.add(method.getName());
                return null;
            });

    Example(MainActivity activity) {
        this.activity = activity;
    }

    void ads() {
        System.out.println("[game] ads: init, adsInit, adsLoad, showRewardedAds");
        AdImpl ads = AdImpl.instance();
        ads.init(activity, listener);
        ads.adsInit("233001", "landscape", new FrameLayout(activity), new FrameLayout(activity));
        ads.adsLoad("", "", "1001", "1002", "", "");
        ads.showRewardedAds();
    }

    void login() {
        System.out.println("[game] LoginImpl: init, login");
        LoginImpl.instance().init(activity, listener);
        LoginImpl.instance().login("login");
    }

    void roleData() {
        System.out.println("[game] LoginImpl.setExtData: enterServer");
        LoginImpl.instance().setExtData("enterServer", "1001", "玩家一", 1, 1, "一区", 0, 0, "无", "");
    }

    void pay() {
        System.out.println("[game] PayImpl.pay: 60钻石, 6.0");
        PayImpl.instance(listener).pay(activity, "GameObject", "OnPay", "gem60", 6, "G-1", "钻石", 1, "60钻石", "cp", "http://game.example/notify");
    }

    void exit() {
        System.out.println("[game] LoginImpl.exit");
        LoginImpl.instance().exit("", "");
    }
}
