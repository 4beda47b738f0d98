/*
 * Runs queued splashes one after another: each splash's finish callback shows the next index. Once
 * the index passes the end, which happens at once for an empty list, the caller's listener gets
 * onFinish.
 */
package com.calvivik.game.splash;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class DTSplashSequence {

	private List<DTSplash> list = new ArrayList<DTSplash>();

	public void add(DTSplash splash) {
		list.add(splash);
	}

	public void show(final Activity activity, final DTSplashListener listener) {
		show(activity, listener, 0);
	}

	public void show(final Activity activity, final DTSplashListener listener, final int index) {
		if (index >= list.size()) {
			listener.onFinish();
		} else {
			list.get(index).show(activity, new DTSplashListener() {
				@Override
				public void onFinish() {
					show(activity, listener, index + 1);
				}
			});
		}
	}
}
