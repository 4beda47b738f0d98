/*
 * Callback that a splash, or a whole splash sequence, calls when it has finished.
 */
package com.calvivik.game.splash;

public interface DTSplashListener {

    void onFinish();

}
