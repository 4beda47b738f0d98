/*
 * Contract for showing a splash from an Activity and signalling completion to a listener.
 */
package com.quaratia.gamesdk.model.splash;

import android.app.Activity;

public interface DTSplash {
	void show(Activity activity, DTSplashListener listener);
}
