/*
 * Starts an app update for an Activity from a map of options and reports the result through the
 * callback.
 */
package com.quaratia.gamesdk.model.update;

import android.app.Activity;

import java.util.Map;

public interface AppUpdateManager {
	void update(Activity activity, Map<String, Object> updateMap,
                AppUpdateCallBack updateCallBack);
}
