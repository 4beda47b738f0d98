/*
 * Contract for starting login from an Activity, with login events and real-name check outcomes
 * reported through two separate callbacks.
 */
package com.quaratia.fair.sdk.api.manager;

import android.app.Activity;

import com.quaratia.fair.sdk.api.manager.callback.AuthNameCallback;
import com.quaratia.fair.sdk.api.manager.callback.LoginCallback;

public interface AccountManager {

    // 登录
   void login(Activity activity, LoginCallback loginCallback, AuthNameCallback authNameCallback);

    // 注销
   void logout();

}
