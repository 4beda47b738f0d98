/*
 * Base splash activity that builds a full-screen image view, fills a DTSplashSequence and starts
 * it on resume. The sequence holds asset images that match the current orientation, followed by
 * numbered drawables. onCreate builds the layout and queues the splashes through loadImages, which
 * is also where the content view is set. onResume then runs the queue and calls the subclass's
 * onSplashStop when the last splash finishes, or at once if the asset folder cannot be listed.
 * Subclasses supply the background colour and decide what happens after the splash.
 */
package com.calvivik.game.impl;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calvivik.game.MainActivity;
import com.calvivik.game.splash.DTAssetSplash;
import com.calvivik.game.splash.DTResSplash;
import com.calvivik.game.splash.DTSplashListener;
import com.calvivik.game.splash.DTSplashSequence;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class SplashActivityImpl extends Activity {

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
        // When this activity is not the root of its task, it clears
        // MainActivity.isAndroidSplashBug and finishes at once, so no splash is built and
        // onSplashStop is not called from here.
        if (!isTaskRoot()) {
            MainActivity.isAndroidSplashBug = false;
            finish();
            return;
        }
        // Window features must be requested before setContentView, which only runs later inside
        // loadImages.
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
        // FIT_XY stretches each image to fill the view and does not keep its aspect ratio.
        mImageView.setScaleType(ScaleType.FIT_XY);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mLayout.addView(mImageView, imageParams);

        // 读取assets目录
        List<String> listLand = new ArrayList<String>();
        List<String> listport = new ArrayList<String>();
        String[] assetFiles = null;
         /*
                    思路：
                    先扫描所有闪屏图片
                    判断横竖屏图片
                    横屏放入listLand
                    竖屏放入listport
                    然后根据不同屏幕方向取不同集合的闪屏图片，按文件名顺序显示
                */
        try {
            assetFiles = getAssets().list(SPLASH_IMAGE_PATH);

            // Names containing "horizontalx_img" go to the landscape list and names containing
            // "vertical_img" go to the portrait list, so horizontalx_img_1.png is landscape and
            // vertical_img_1.png is portrait. Any other file in the folder is not shown.
            for (String fileName : assetFiles) {
                // 判断横/竖屏图片
                if (fileName.contains("horizontalx_img")) {
                    //横屏放入listLand
                    listLand.add(fileName);
                } else if (fileName.contains("vertical_img")) {
                    //竖屏放入listport
                    listport.add(fileName);
                }

            }

        } catch (IOException e) {
            // If the asset folder cannot be listed, the splash ends immediately and no content
            // view is set.
            onSplashStop();
            return;
        }

        Arrays.sort(assetFiles);
        int resCount = assetFiles.length;

        //生成闪屏
        //横屏图片
        Object[] objectsLand = listLand.toArray();
        //竖屏图片
        Object[] objectsPort = listport.toArray();

        /**
         * 闪屏按文件名排序
         */
        Arrays.sort(objectsLand);
        // Sorting uses plain string order, so vertical_img_10 comes before vertical_img_2.
        Arrays.sort(objectsPort);
        if (getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE) {
          loadImages(objectsLand,resCount,"dt_splash_image_",layoutParams);
        }else {
          loadImages(objectsPort,resCount,"dt_splash_image_",layoutParams);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each call starts the sequence from its first splash, and the sequence's final onFinish
        // hands control to onSplashStop.
        mSplashSequence.show(this, new DTSplashListener() {

            @Override
            public void onFinish() {
                onSplashStop();
            }
        });
    }

    /**
     * Queues the given asset images first. It then queues drawables named startWithName plus a
     * number that counts on from the asset count, and stops at the first missing number. With 2
     * assets, it tries dt_splash_image_2, dt_splash_image_3 and so on. The content view is set
     * only after this. With nothing queued the sequence ends at once on resume, which calls
     * onSplashStop.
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
            // getIdentifier returns 0 for a missing name, so the first gap in the numbering ends
            // the loop even if higher numbers exist.
            int resId = resources.getIdentifier(startWithName + i, "drawable", getPackageName());
            if (resId == 0) {
                setContentView(mLayout, layoutParams);
                return;
            }
            mSplashSequence.add(new DTResSplash(mLayout, mImageView, resId));
        }
    }
}
