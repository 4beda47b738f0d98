/*
 * Singleton helper that checks SDK runtime conditions: whether the caller is on the main thread,
 * which game engine is bundled, and building a parameter map keyed by a status type. sendDevEngine
 * probes engine classes by reflection and passes the detected engine name to sendData as type
 * "devEngine". sendData does nothing from DTSplashActivity except show a toast. The static
 * showErrorDialog either shows a dialog on the UI thread or logs the message, depending on
 * Constants.IS_DEBUG.
 */
package com.quaratia.gamesdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Toast;

import com.quaratia.gamesdk.commons.Constants;
import com.quaratia.gamesdk.model.splash.DTSplashActivity;

import java.util.HashMap;

public class SDKStatusUtil{

    private static SDKStatusUtil instance;
    private SDKStatusUtil(){};

    /**
     * Creates the single instance lazily; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static SDKStatusUtil getInstance(){
        if (instance == null){
            synchronized (SDKStatusUtil.class){
                if (instance == null){
                    instance = new SDKStatusUtil();
                }
            }
        }
        return instance;
    }

    public void sendData(Activity context, String type) {
        // Passes an empty ext, which the overload treats as absent, so no "ext" entry is added.
        sendData(context, type, "");
    }

    public boolean isMainThread() {
        // True only when the calling thread's looper is the main looper; a thread with no looper
        // gets null and so false.
        boolean isMT = (Looper.myLooper() == Looper.getMainLooper());
        LogUtils.i("isMainThread = " + isMT);
        return isMT;
    }

    public static  void showErrorDialog(final Activity context, final String message){
        if (Constants.IS_DEBUG) {
            // Dialogs must be built on the UI thread, so the work is posted through runOnUiThread,
            // and callers may invoke this from any thread.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Notice").setMessage(message);
                    builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                }
            });
        }else {
            LogUtils.e(message);
        }
    }

    public void sendData(final Activity context, final String type, String ext) {
        // Calls from the splash screen are rejected: a long toast, posted on the UI thread, tells
        // the user to call the interfaces only from the game Activity, and no map is built.
        if (context instanceof DTSplashActivity) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "只需在游戏Activity中调用各个接口，请不要在Splash界面调用！", Toast.LENGTH_LONG).show();
                }
            });
        } else {
            HashMap<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("type", type);

            // Each known type adds one type-specific entry; e.g. type "devEngine" with ext
            // "unity3d" yields {type=devEngine, devEngine=unity3d, ext=unity3d}.
            if ("pkgCheck".equals(type)) {
                paramsMap.put("packageName", context.getPackageName());
            } else if ("devEngine".equals(type)) {
                paramsMap.put("devEngine", ext);
            } else if ("platform".equals(type)) {
                paramsMap.put("platform", ext);
            }else if("setExtData".equals(type)){
                paramsMap.put("setExtData",ext);
            }
            // ext is copied under "ext" only when non-null and non-empty; equals is called on the
            // literal, so a null ext cannot throw here.
            if (!"".equals(ext) && ext != null) {
                paramsMap.put("ext", ext);
            }


        }
    }

    /**
     * 获取开发引擎情况
     */
    public void sendDevEngine(Activity context) {
        Class<?> clazz = null;
        // Engines are probed in a fixed order (Unity, Adobe AIR, Cocos2d-x); the first class found
        // wins and returns early, so later probes never run.
        try {
            clazz = Class.forName("com.unity3d.player.UnityPlayerActivity");
            if (clazz != null) {//unity
                LogUtils.i("DevEngine is Unity3D");
                getInstance().sendData(context,"devEngine","unity3d");
                return;
            }
        } catch (ClassNotFoundException e) {
        }

        try {
            clazz = Class.forName("com.adobe.fre.FREContext");
            if (clazz != null) {//nativeEXtension
                LogUtils.i("DevEngine is AdobeAir");
                getInstance().sendData(context,"devEngine","adobeair");
                return;
            }
        } catch (ClassNotFoundException e) {
        }

        try {
            clazz = Class.forName("org.cocos2dx.lib.Cocos2dxActivity");
            if (clazz != null) {//cocos2dx
                LogUtils.i("DevEngine is Cocos2d-x");
                getInstance().sendData(context,"devEngine","cocos2dx");
                return;
            }
        } catch (ClassNotFoundException e) {
        }

        // forName either returns a class or throws, so clazz is still null here when all three
        // probes failed, and the app is reported as plain Java.
        if (clazz == null) {//java
            LogUtils.i("DevEngine is Java");
            getInstance().sendData(context,"devEngine","java");
        }
    }
}
