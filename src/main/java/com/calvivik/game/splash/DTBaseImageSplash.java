/*
 * Subclasses supply loadImage and report back through LoadSplashCallback. show makes the layout
 * visible before loading starts, and each callback call leads to one onFinish on the listener.
 */
package com.calvivik.game.splash;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

/**
 * One image splash: shows the layout, loads the image, keeps it up for SHOW_TIME ms and then calls
 * the listener. A failed load goes straight on to the listener.
 */
public abstract class DTBaseImageSplash implements DTSplash {

	private static final long SHOW_TIME = 1500;

	private View layout;
	private ImageView imageView;

	public DTBaseImageSplash(View layout, ImageView imageView) {
		this.layout = layout;
		this.imageView = imageView;
	}

	public abstract void loadImage(Activity activity, ImageView imageView, LoadSplashCallback loadSplashCallback);

	@Override
	public void show(Activity activity, final DTSplashListener listener) {
		layout.setVisibility(View.VISIBLE);
		loadImage(activity, imageView, new LoadSplashCallback() {
			@Override
			public void onLoadSuccess() {
				// new Handler() binds to the looper of the thread that runs onLoadSuccess, so that
				// call must come on a thread with a looper. The listener then fires 1500 ms later.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						listener.onFinish();
					}
				}, SHOW_TIME);
			}

			@Override
			public void onLoadFailed() {
				listener.onFinish();
			}
		});
	}
}
