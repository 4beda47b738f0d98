package com.calvivik.game.splash;

import android.app.Activity;

/**
 * One step of a splash sequence. The listener must be called once the step is done, or the
 * sequence stops.
 */
public interface DTSplash {

	/**
	 * 在activity显示splash
	 * @param activity activity
	 * @param listener 显示完成后的回调
	 */
	void show(Activity activity, final DTSplashListener listener);
}
