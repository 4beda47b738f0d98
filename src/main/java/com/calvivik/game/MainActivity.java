/*
 * Sets the game layout, stores itself in ActivityImpl.activity and then passes resume, pause and
 * activity results on to FairSDK's shared instance, so the platform SDK follows this activity's
 * lifecycle.
 */
package com.calvivik.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calvivik.game.impl.ActivityImpl;
import com.quaratia.fair.sdk.FairSDK;

/**
 * The game's screen. The game engine draws into unity_activity and calls the SDK facades
 * (AdImpl, LoginImpl, PayImpl) with this activity; the engine itself is not part of this project.
 * Its pause and resume reach the platform SDK, which checks a pay on the way back.
 */
public class MainActivity extends Activity {

	public static boolean isAndroidSplashBug;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unity_activity);
		// Set after setContentView, so a reader of ActivityImpl.activity gets an activity whose
		// content is already in place. It is overwritten each time the activity is created again.
		ActivityImpl.activity = this;
	}

	/** Back from the pay page: the platform SDK asks for the order's result. */
	@Override
	protected void onResume() {
		super.onResume();
		FairSDK.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		FairSDK.getInstance().onPause();
	}

	/** The picture picked for the game center's feedback comes back here. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result goes on to the SDK unfiltered, whatever its request code.
		FairSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}
}
