/*
 * Splash step that shows a drawable resource by ID. It sets the image synchronously and reports
 * success right away, with no failure path.
 */
package com.calvivik.game.splash;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

public class DTResSplash extends DTBaseImageSplash {

    private int resourceId;

    public DTResSplash(View layout, ImageView imageView, int resourceId) {
        super(layout, imageView);
        this.resourceId = resourceId;
    }

    @Override
    public void loadImage(final Activity activity, final ImageView imageView, final LoadSplashCallback loadSplashCallback) {
        imageView.setImageResource(resourceId);
        loadSplashCallback.onLoadSuccess();
    }

}
