/*
 * Checks the splash screens under Robolectric: each launch builds the activity, lets the
 * background image decode finish, then advances the main looper clock so the splash delay runs
 * out. The tests cover the consent dialog (agreeing saves the answer and opens MainActivity and a
 * second launch shows no dialog; refusing finishes and saves nothing), the meta-data switches
 * fair_is_blank, act_type and ad_act, and a splash that is not the task root.
 */
package com.calvivik.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.quaratia.gamesdk.Waits.drainAsyncTasks;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.calvivik.game.utils.SaveData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Returns the live meta-data Bundle of the app's package info, so a put here changes the
     * manifest values the app sees within this test.
     */
    private Bundle metaData() throws Exception {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.calvivik.game").applicationInfo.metaData;
    }

    private NomalSplashActivity launch() throws InterruptedException {
        NomalSplashActivity activity = Robolectric.buildActivity(NomalSplashActivity.class).setup().get();
        // the splash image is decoded on an AsyncTask thread; its timer starts once that is done
        drainAsyncTasks();
        // Five seconds of simulated time is enough for every delay these tests wait on, so the
        // dialog is shown or the next activity started when this returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return activity;
    }

    @Test
    public void splashThenConsentThenGame() throws Exception {
        NomalSplashActivity activity = launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView content = dialog.getWindow().findViewById(R.id.tv_content);
        assertTrue(content.getText().toString().contains("《隐私政策》"));

        dialog.getWindow().findViewById(R.id.tv_agree).performClick();
        // Agreeing stores "yes" under isAuthUser in the "user" settings; the second launch below
        // then shows no dialog.
        assertEquals("yes", SaveData.getSettingNote(activity, "isAuthUser", "user"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Clears the recorded dialogs so the null check below sees only what the second launch
        // shows.
        ShadowDialog.reset();
        NomalSplashActivity again = launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusingClosesAndSavesNothing() throws Exception {
        NomalSplashActivity activity = launch();
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.tv_cancel).performClick();
        assertTrue(activity.isFinishing());
        // Refusing leaves the isAuthUser note unset, so it reads null.
        assertNull(SaveData.getSettingNote(activity, "isAuthUser", "user"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void blankSkipsTheConsent() throws Exception {
        // fair_is_blank "yes" sends the splash straight to MainActivity with no consent dialog.
        metaData().putString("fair_is_blank", "yes");
        NomalSplashActivity activity = launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adSplashOpensTheAdActivityAfterItsDelay() throws Exception {
        // act_type "1" without ad_act still ends in MainActivity.
        metaData().putString("act_type", "1");
        NomalSplashActivity activity = launch();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        metaData().putString("ad_act", "android.app.Activity");
        activity = Robolectric.buildActivity(NomalSplashActivity.class).setup().get();
        drainAsyncTasks();
        // After 1.6 s nothing has started; after 3.6 s in total the ad_act activity has started
        // and the splash is finishing, so the delay lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("android.app.Activity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void whiteSplashTakesTypeThreeAsTheAdSplash() throws Exception {
        SplashActivity plain = Robolectric.buildActivity(SplashActivity.class).setup().get();
        drainAsyncTasks();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(MainActivity.class.getName(), shadowOf(plain).getNextStartedActivity().getComponent().getClassName());

        // For SplashActivity, act_type "3" with ad_act set routes to the ad activity.
        metaData().putString("act_type", "3");
        metaData().putString("ad_act", "android.app.Activity");
        SplashActivity ad = Robolectric.buildActivity(SplashActivity.class).setup().get();
        drainAsyncTasks();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("android.app.Activity", shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSplashThatIsNotTheTaskRootClosesAtOnce() {
        ActivityController<NomalSplashActivity> controller = Robolectric.buildActivity(NomalSplashActivity.class);
        // Not the task root with the static flag set: create must finish at once, reset
        // MainActivity.isAndroidSplashBug to false and start nothing.
        shadowOf(controller.get()).setIsTaskRoot(false);
        MainActivity.isAndroidSplashBug = true;
        controller.create();
        assertTrue(controller.get().isFinishing());
        assertEquals(false, MainActivity.isAndroidSplashBug);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
