/*
 * Contract with two SDK setup entry points, one for standalone games and one for online games,
 * both reporting through InitCallback.
 */
package com.quaratia.fair.sdk.api.manager;

import android.app.Activity;

import com.quaratia.fair.sdk.api.manager.callback.InitCallback;

public interface InitManager {

    // 单机游戏初始化SDK
    void singleInit(Activity activity, InitCallback initCallback);

    // 联网游戏初始化SDK
    void onlineInit(Activity activity, InitCallback initCallback);

}
