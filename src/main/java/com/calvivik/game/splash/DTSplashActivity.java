/*
 * Base splash activity that shows the app's splash images in sequence before handing over to the
 * subclass. onCreate builds a full-screen layout with a stretched image view. loadImages then
 * queues the asset images that match the current orientation, followed by numbered drawables, and
 * sets the content view. onResume runs the queue and calls onSplashStop when it ends. Subclasses
 * supply the background colour and the action taken after the splash.
 */
package com.calvivik.game.splash;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class DTSplashActivity extends Activity {

    private static final String SPLASH_IMAGE_PATH = "dtsdk/dt_splash_image";
    private static final String SPLASH_IMAGE_PREFIX_LAND = "splash_horizontal";
    private static final String SPLASH_IMAGE_PREFIX_PORT = "splash_vertical";

    protected DTSplashSequence mSplashSequence = new DTSplashSequence();
    protected RelativeLayout mLayout;
    protected ImageView mImageView;

    public abstract int getBackgroundColor();

    /**
     * 回调闪屏相关事件
     */
    public abstract void onSplashStop();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

     // This must run before setContentView, which happens in loadImages.
     requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mLayout = new RelativeLayout(this);
        mLayout.setVisibility(View.INVISIBLE);
        mLayout.setBackgroundColor(getBackgroundColor());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mImageView = new ImageView(this);
        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mLayout.addView(mImageView, imageParams);

        // 读取assets目录
        List<String> listLand = new ArrayList<String>();
        List<String> listport = new ArrayList<String>();
        String[] assetFiles = null;
        try {
            assetFiles = getAssets().list(SPLASH_IMAGE_PATH);
            // Names containing "splash_horizontal" go to the landscape list and names containing
            // "splash_vertical" go to the portrait list, as with splash_horizontal_1.png and
            // splash_vertical_1.png. Any other file is left out.
            for (String fileName : assetFiles) {
                // 判断横/竖屏图片
                if (fileName.contains(SPLASH_IMAGE_PREFIX_LAND)) {
                    listLand.add(fileName);
                } else if (fileName.contains(SPLASH_IMAGE_PREFIX_PORT)) {
                    listport.add(fileName);
                }
            }
        } catch (IOException e) {
            // A folder that cannot be listed ends the splash at once, before any content view is
            // set.
            onSplashStop();
            return;
        }
        Arrays.sort(assetFiles);
        int resCount = assetFiles.length;
        Object[] objectsLand = listLand.toArray();
        Object[] objectsport = listport.toArray();
 
        //闪屏排序
        Arrays.sort(objectsLand);
        // String order decides the display order, so splash_vertical_10 is shown before
        // splash_vertical_2.
        Arrays.sort(objectsport);
      //横屏取横屏图片，否则取竖屏图片
      if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
         loadImages(objectsLand,resCount,"dt_splash_image_",layoutParams);
       }else{
        loadImages(objectsport,resCount,"dt_splash_image_",layoutParams);
       }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each show call starts at the first queued splash and moves on as each one finishes.
        mSplashSequence.show(this, new DTSplashListener() {
            @Override
            public void onFinish() {
                onSplashStop();
            }
        });
    }

    /**
     * Asset images come first, then drawables numbered from the asset count. With 3 assets,
     * dt_splash_image_3 onward is tried until the first missing one. The content view is set
     * afterwards. With nothing queued the sequence ends at once on resume, calling onSplashStop.
     */
    public void loadImages(Object[] objects, int resCount, String startWithName, RelativeLayout.LayoutParams layoutParams) {
        int i = 0;
        for (; i < objects.length; i++) {
            mSplashSequence.add(new DTAssetSplash(mLayout, mImageView,
                    SPLASH_IMAGE_PATH + "/" + objects[i]));
        }
        // 资源图片编号接在assets图片数量之后
        Resources resources = getResources();
        for (; ; i++) {
            // getIdentifier returns 0 for a missing drawable, which stops the loop at the first
            // gap: if _4 is absent, _5 is never queued even if it exists.
            int resId = resources.getIdentifier(startWithName + i, "drawable", getPackageName());
            if (resId == 0) {
                setContentView(mLayout, layoutParams);
                return;
            }
            mSplashSequence.add(new DTResSplash(mLayout, mImageView, resId));
        }
    }
}
