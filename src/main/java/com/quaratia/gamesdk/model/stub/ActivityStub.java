/*
 * Declares callbacks that mirror the host Activity lifecycle, along with application-level init
 * and destroy hooks and forwarding of new intents and activity results. One implementation can
 * follow the game's Activity through all of them.
 */
package com.quaratia.gamesdk.model.stub;

import android.app.Activity;
import android.content.Intent;

public interface ActivityStub {
	public void onCreate(Activity activity);//必接

	public void onStart(Activity activity);//必接

	public void onResume(Activity activity);//必接

	public void onPause(Activity activity);//必接

	public void onStop(Activity activity);//必接

	public void onRestart(Activity activity);//必接

	public void onDestroy(Activity activity);//必接

	public void onNewIntent(Intent intent);

	public void applicationInit(Activity activity);//必接

	public void applicationDestroy(Activity activity);//必接

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
