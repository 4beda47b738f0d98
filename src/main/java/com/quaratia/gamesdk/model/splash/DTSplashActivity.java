/*
 * An abstract full-screen splash Activity that plays a sequence of images. onCreate lists image
 * names in the asset folder, keeps those for the current orientation and sorts them. loadImages
 * then queues those assets, followed by numbered drawable resources, into mSplashSequence and sets
 * the content view. onResume plays the sequence, and onSplashStop runs when it finishes.
 * Subclasses supply the background colour and decide what happens after onSplashStop. onSplashStop
 * is also called if the asset folder cannot be listed.
 */
package com.quaratia.gamesdk.model.splash;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calvivik.game.splash.DTAssetSplash;
import com.calvivik.game.splash.DTResSplash;
import com.calvivik.game.splash.DTSplashListener;
import com.calvivik.game.splash.DTSplashSequence;
import com.quaratia.gamesdk.utils.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class DTSplashActivity extends Activity {

    /**
     * 获取背景颜色
     */
    public abstract int getBackgroundColor();

    /**
     * Only files directly inside this asset folder are listed.
     */
    private static final String SPLASH_IMAGE_PATH = "dtsdk/dt_splash_image";
    /**
     * Names are matched by substring anywhere in the file name. Landscape is tested first, so a
     * name containing both markers counts as landscape. Names with neither marker are logged but
     * never shown.
     */
    private static final String SPLASH_IMAGE_PREFIX_LAND = "splash_horizontal";
    private static final String SPLASH_IMAGE_PREFIX_PORT = "splash_vertical";

    /**
     * launch back
     */
    public abstract void onSplashStop();

    /**
     * One ImageView and one layout are shared by every splash in the sequence.
     */
    protected ImageView mImageView;
    protected RelativeLayout mLayout;
    /**
     * Filled during onCreate and played in onResume.
     */
    protected DTSplashSequence mSplashSequence = new DTSplashSequence();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which runs later in loadImages.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mLayout = new RelativeLayout(this);
        mLayout.setVisibility(View.INVISIBLE);
        mLayout.setBackgroundColor(getBackgroundColor());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mImageView = new ImageView(this);
        // FIT_XY stretches each image to fill the view and ignores its aspect ratio.
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mLayout.addView(mImageView, params);

        //先从asset里面加载图片
        int imageAssetsIndex = 0;
        String[] dt_splash_images;
        List<String> landPaths = new ArrayList<>();
        List<String> portPaths = new ArrayList<>();
        try {
            // list() returns names relative to the folder, so the full path is rebuilt when each
            // asset splash is queued.
            dt_splash_images = getAssets().list(SPLASH_IMAGE_PATH);
            for (String image : dt_splash_images) {
                if (image.contains(SPLASH_IMAGE_PREFIX_LAND)) {
                    landPaths.add(image);
                } else if (image.contains(SPLASH_IMAGE_PREFIX_PORT)) {
                    portPaths.add(image);
                }
            }
        } catch (IOException e) {
            LogUtils.e("load splash image err", e);
            // On failure the subclass is told to stop and onCreate returns before any content view
            // or sequence is set up.
            onSplashStop();
            return;
        }

        LogUtils.d("assets splash image path size " + dt_splash_images.length);
        // The full list is sorted so the log prints names in order. After the loop,
        // imageAssetsIndex equals the total number of asset names.
        Arrays.sort(dt_splash_images);
        for (; imageAssetsIndex < dt_splash_images.length; imageAssetsIndex++) {
            LogUtils.d("assets splash " + dt_splash_images[imageAssetsIndex]);
        }


        //order by name
        Object[] itemLand = landPaths.toArray();
        Object[] itemPort = portPaths.toArray();
        // Sorting is plain lexicographic String order. For example, splash_vertical_10 comes
        // before splash_vertical_2.
        Arrays.sort(itemLand);
        Arrays.sort(itemPort);

        String imagePrefix = "dt_splash_image_";
        // Only ORIENTATION_LANDSCAPE selects the landscape list. Any other value uses the portrait
        // list.
        boolean land = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        Object[] itemArray = null;
        if (land) {
            itemArray = itemLand;
        } else {
            itemArray = itemPort;
        }
        // layoutParams is match-parent in both directions and is used for the content view.
        loadImages(itemArray, imageAssetsIndex, imagePrefix, layoutParams);
    }

    /**
     * 只在onCreate中调用. With nothing queued the sequence ends at once on resume, calling
     * onSplashStop.
     */
    public void loadImages(Object[] itemArray, int imageAssetsIndex, String imagePrefix, RelativeLayout.LayoutParams params) {
        //加载asset图片成功，则显示asset的图片
        int i = 0;
        // One counter serves both sources. For example, with two portrait assets, i is 0 and 1 for
        // the assets. The drawable lookups then start at dt_splash_image_2, then _3, and so on, so
        // _0 and _1 are never looked up.
        for (; ; ) {
            if (i < itemArray.length) {
                mSplashSequence.add(new DTAssetSplash(mLayout, mImageView, SPLASH_IMAGE_PATH + "/" + itemArray[i]));
            } else {
                int id = 0;
                id = getResources().getIdentifier(imagePrefix + i, "drawable", getPackageName());
                // getIdentifier returns 0 when no drawable has that name. The first missing number
                // is the only way out of this loop.
                if (id == 0) {
                    break;
                }
                mSplashSequence.add(new DTResSplash(mLayout, mImageView, id));
            }
            i++;
        }
        // The content view is set only after every splash has been queued.
        setContentView(mLayout, params);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, not only the first one, so the sequence is shown again each
        // time the activity comes back.
        mSplashSequence.show(this, new DTSplashListener() {
            @Override
            public void onFinish() {
                // The subclass's onSplashStop runs from the finish listener, before the log line.
                onSplashStop();
                LogUtils.d("onSplashStop");
            }
        });

        LogUtils.d("onResume");
    }

}
