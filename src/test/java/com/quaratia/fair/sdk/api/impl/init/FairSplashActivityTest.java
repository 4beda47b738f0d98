/*
 * Follows the launch path with act_type 2 in the app's metadata. NomalSplashActivity, after its
 * async work and up to 5 s of main-looper time, starts FairSplashActivity. That activity then
 * starts MainActivity and finishes.
 */
package com.quaratia.fair.sdk.api.impl.init;

import static com.quaratia.fair.sdk.FairTestSupport.metaData;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.quaratia.gamesdk.Waits.drainAsyncTasks;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.calvivik.game.MainActivity;
import com.calvivik.game.NomalSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FairSplashActivityTest {

    @Test
    public void launchWithActType2ShowsThePlatformSplashThenMainAct() throws Exception {
        metaData().putString("act_type", "2");
        NomalSplashActivity launcher = Robolectric.buildActivity(NomalSplashActivity.class).setup().get();
        // Runs the pending async tasks so their results are posted before the looper is idled.
        drainAsyncTasks();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent toSplash = shadowOf(launcher).getNextStartedActivity();
        assertEquals(FairSplashActivity.class.getName(), toSplash.getComponent().getClassName());

        FairSplashActivity splash = Robolectric.buildActivity(FairSplashActivity.class, toSplash).setup().get();
        // The two idle steps bracket the splash delay: not finishing at 1900 ms, finishing with
        // MainActivity started by 2100 ms. The delay therefore lies between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
