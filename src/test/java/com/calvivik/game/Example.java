package com.calvivik.game;

import android.widget.FrameLayout;

import com.calvivik.game.impl.AdImpl;
import com.calvivik.game.impl.SDKListener;
import com.quaratia.ad.manager.Ads;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The game engine's part (the engine itself is not rebuilt): it makes the SDK facade calls on the
 * running MainActivity and prints each callback.
 */
public class Example {

    static void play(MainActivity activity) {
        SDKListener listener = (SDKListener) Proxy.newProxyInstance(SDKListener.class.getClassLoader(),
                new Class<?>[] {SDKListener.class}, (proxy, method, args) -> {
                    List<Object> shown = new ArrayList<>();
                    for (Object arg : args == null ? new Object[0] : args) {
                        shown.add(arg instanceof Ads ? ((Ads) arg).getGetPlacementId() : arg);
                    }
                    System.out.println("[callback] " + method.getName() + " " + shown);
                    return null;
                });

        System.out.println("[game] ads: init, adsInit, adsLoad, showRewardedAds");
        AdImpl ads = AdImpl.instance();
        ads.init(activity, listener);
        ads.adsInit("233001", "landscape", new FrameLayout(activity), new FrameLayout(activity));
        ads.adsLoad("", "", "1001", "1002", "", "");
        ads.showRewardedAds();
    }
}
