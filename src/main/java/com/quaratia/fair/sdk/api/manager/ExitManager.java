/*
 * Exit flow started from an Activity, reporting success or cancel through ExitCallback.
 */
package com.quaratia.fair.sdk.api.manager;

import android.app.Activity;

import com.quaratia.fair.sdk.api.manager.callback.ExitCallback;

public interface ExitManager {

    // 退出回调
   void exit(Activity activity, ExitCallback exitCallback);

}
