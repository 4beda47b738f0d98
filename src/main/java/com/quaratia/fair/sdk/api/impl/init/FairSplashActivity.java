/*
 * Shows a splash layout for two seconds, then opens the activity whose class name is stored under
 * the application meta-data key main_act, and closes itself. onCreate sets the layout and calls
 * showSplash, which posts a delayed task that resolves the class through getMainActivity and
 * finishes the splash whether or not a class was found.
 */
package com.quaratia.fair.sdk.api.impl.init;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import com.quaratia.fair.sdk.common.CommonUtils;
import com.quaratia.fair.sdk.common.DTLog;
import com.calvivik.game.impl.ResourcesUtils;

/**
 * 启动页面
 *
 */
public class FairSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourcesUtils.getLayoutId(this,"dt_splash_activity"));

        showSplash();
    }

    public void showSplash() {
        // The Handler is created on the thread running onCreate, so the task runs on that thread's
        // looper after 2000 ms.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Class<?> mainAct = getMainActivity();
                if(mainAct != null){
                    DTLog.i("main_act is not null!");
                    Intent intent = new Intent(FairSplashActivity.this, mainAct);
                    startActivity(intent);
                }
                finish();
            }
        }, 2000);

    }

    private Class<?> getMainActivity(){
        Class<?> mainActivity = null;
        try {
            String  main_act = CommonUtils.readApplicationMetaData(this,"main_act");
            DTLog.i("main_act:"+main_act);
            mainActivity = Class.forName(main_act);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Stays null when the meta-data lookup or class loading fails, and the caller then only
        // finishes the splash.
        return mainActivity;
    }

}
