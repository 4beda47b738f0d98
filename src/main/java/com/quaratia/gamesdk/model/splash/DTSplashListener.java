/*
 * Single-method listener called when a splash display finishes.
 */
package com.quaratia.gamesdk.model.splash;

public interface DTSplashListener {
	void onFinish();
}
