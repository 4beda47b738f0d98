/*
 * DTBaseImageSplash reacts to success after a delay and to failure at once.
 */
package com.calvivik.game.splash;

/**
 * Told by a splash whether its image could be loaded.
 */
public interface LoadSplashCallback {

	void onLoadSuccess();

	void onLoadFailed();
}
