package com.calvivik.game;

import android.app.Activity;
import android.os.Bundle;

import com.calvivik.game.impl.ActivityImpl;

/**
 * The game's screen. The game engine draws into unity_activity and calls the SDK facades
 * (AdImpl, LoginImpl, PayImpl) with this activity; the engine itself is not part of this project.
 */
public class MainActivity extends Activity {

	public static boolean isAndroidSplashBug = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unity_activity);
		ActivityImpl.activity = this;
	}
}
