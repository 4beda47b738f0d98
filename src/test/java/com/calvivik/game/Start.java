package com.calvivik.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stub.server.PlatformServer;

/**
 * Starts the app under Robolectric as Android would: the launcher activity that the manifest names,
 * with the server stand-in running; prints what each screen shows, taps "同意" on the consent dialog,
 * and follows each activity that is started until the game screen runs.
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        PlatformServer.start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity activity = null;
        while (launch != null) {
            activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            show(activity);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("[dialog] " + texts(dialog.getWindow().getDecorView()));
                View agree = dialog.getWindow().findViewById(R.id.tv_agree);
                if (agree != null) {
                    System.out.println("[tap] 同意");
                    agree.performClick();
                }
            }
            launch = shadowOf(activity).getNextStartedActivity();
        }
        Example.play((MainActivity) activity);
    }

    static void show(Activity activity) {
        System.out.println("[screen] " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : "")
                + ": " + texts(activity.getWindow().getDecorView()));
    }

    static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append("] ");
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            out.append("<image> ");
        } else if (view.getContentDescription() != null) {
            out.append('<').append(view.getContentDescription()).append("> ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
