package com.calvivik.game;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;

import com.calvivik.game.impl.ResourcesUtils;
import com.calvivik.game.impl.SplashActivityImpl;

/**
 * White splash screen. Here only act_type "3" means the ad splash, unlike NomalSplashActivity,
 * where "3" opens the fair splash.
 */
public class SplashActivity extends SplashActivityImpl {
	@Override
	public int getBackgroundColor() {
		return Color.WHITE;
	}

	@Override
	public void onSplashStop() {
		// Any type other than "3", null included, opens MainActivity at once.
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
				Object mainAct = getMainActivity();
				Intent newIntent = new Intent(SplashActivity.this, mainAct != null ? (Class<?>) mainAct : MainActivity.class);
				startActivity(newIntent);
				finish();
			}
		}, 2000);
	}

	/**
	 * Returns null on any failure; both catch blocks only print the stack trace.
	 */
	private Object getMainActivity() {
		Object mainActivity = null;
		try {
			String name = ResourcesUtils.readApplicationMetaData(this, "ad_act");
			mainActivity = Class.forName(name);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mainActivity;
	}

	private boolean isHaveAdS() {
		boolean flag = false;
		String act = null;
		try {
			act = ResourcesUtils.readApplicationMetaData(this, "ad_act");
		} catch (Exception e) {
			e.printStackTrace();
		}
		flag = TextUtils.isEmpty(act) == true ? false : true;
		return flag;
	}

	/**
	 * 启动类型 3为开屏广告
	 */
	private String getType() {
		// "4" survives only when the read throws.
		String type = "4";
		try {
			type = ResourcesUtils.readApplicationMetaData(this, "act_type");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return type;
	}
}
