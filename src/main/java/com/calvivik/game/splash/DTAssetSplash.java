/*
 * Splash step that shows an image read from the app's assets. The file is decoded in a background
 * AsyncTask, and the result is applied on the main thread, where the callback learns whether
 * loading failed or succeeded.
 */
package com.calvivik.game.splash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class DTAssetSplash extends DTBaseImageSplash {

	private String assetImagePath;

	public DTAssetSplash(View layout, ImageView imageView, String assetImagePath) {
		super(layout, imageView);
		this.assetImagePath = assetImagePath;
	}

	@Override
	public void loadImage(final Activity activity, final ImageView imageView, final LoadSplashCallback loadSplashCallback) {
		new AsyncTask<String, Integer, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... params) {
				Bitmap bitmap = null;
                // A missing or unreadable asset, or data BitmapFactory cannot decode, leaves
                // bitmap null and reports failure in onPostExecute. The stream is closed in every
                // case.
                try (InputStream is = activity.getAssets().open(assetImagePath)) {
					bitmap = BitmapFactory.decodeStream(is);
                } catch (IOException e) {
                    e.printStackTrace();
                }
				return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
				if (bitmap == null) {
					loadSplashCallback.onLoadFailed();
				} else {
					imageView.setImageBitmap(bitmap);
					loadSplashCallback.onLoadSuccess();
				}
            }
        }.execute();
	}
}
