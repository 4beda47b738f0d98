/*
 * Chooses the screen shown after the inherited splash ends: only when the manifest act_type is "3"
 * and ad_act is non-empty does it wait two seconds and open the activity class named by ad_act,
 * loaded via Class.forName. Every other case, and a class that fails to load, starts MainActivity,
 * and each path finishes the splash.
 */
package com.calvivik.game;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;

import com.calvivik.game.impl.ResourcesUtils;
import com.calvivik.game.impl.SplashActivityImpl;

public class SplashActivity extends SplashActivityImpl {
	@Override
	public int getBackgroundColor() {
		return Color.WHITE;
	}

	@Override
	public void onSplashStop() {
		if (TextUtils.equals(getType(), "3")) {
			if (isHaveAdS()) {
				showSplash();
			} else {
				Intent newIntent = new Intent(SplashActivity.this, MainActivity.class);
				startActivity(newIntent);
				finish();
			}
		} else {
			Intent newIntent = new Intent(SplashActivity.this, MainActivity.class);
			startActivity(newIntent);
			finish();
		}

	}

	/**
	 * Waits 2000 ms so the splash stays visible. When the ad_act class cannot be loaded,
	 * MainActivity is started instead.
	 */
	public void showSplash() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				Object adAct = getAdActivity();
				Intent newIntent = new Intent(SplashActivity.this, adAct != null ? (Class<?>) adAct : MainActivity.class);
				startActivity(newIntent);
				finish();
			}
		}, 2000);
	}

	private Object getAdActivity() {
		Object adActivity = null;
		try {
			String name = ResourcesUtils.readApplicationMetaData(this, "ad_act");
			adActivity = Class.forName(name);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return adActivity;
	}

	/**
	 * True for any non-empty ad_act value, even one naming no loadable class; getAdActivity then
	 * returns null and MainActivity is used.
	 */
	private boolean isHaveAdS() {
		String act = null;
		try {
			act = ResourcesUtils.readApplicationMetaData(this, "ad_act");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return !TextUtils.isEmpty(act);
	}

	/**
	 * 启动类型 3为开屏广告
	 */
	private String getType() {
		// "4" remains only if the read throws, and like any value other than "3" it leads straight
		// to MainActivity.
		String type = "4";
		try {
			type = ResourcesUtils.readApplicationMetaData(this, "act_type");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return type;
	}
}
