/*
 * Drives the AdImpl ad facade under Robolectric and checks which callbacks reach the game's
 * SDKListener, and in what order. Before each test, the static singletons and the ad timing and id
 * fields of AdImpl, CommonAdsSDK and AdManagerImpl are reset, by reflection or by direct
 * assignment, and then a MainActivity is built. Most tests start from initAndLoad, which calls
 * init, then adsInit, then adsLoad, and clears the recorded events so that the assertions see only
 * the show calls. Console output is captured by swapping System.out or System.err. The 70-second
 * gates are opened by moving the stored timestamps back 71 seconds.
 */
package com.calvivik.game.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.FrameLayout;

import com.calvivik.game.MainActivity;
import com.calvivik.game.R;
import com.quaratia.ad.CommonAdsSDK;
import com.quaratia.ad.impl.AdManagerImpl;
import com.quaratia.ad.manager.Ads;
import com.quaratia.ad.manager.AdsError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdImplTest {

    /** The game's listener: records each event it gets. */
    static class Recorder implements SDKListener {
        /**
         * Holds events in arrival order. Ad callbacks append the placement id, and onError also
         * appends the error code, so comparing the whole list checks order, placement and code
         * together.
         */
        final List<String> events = new ArrayList<>();

        /**
         * Login-side callbacks record only their name. The init-failure, ad-init and ad callbacks
         * also record their argument.
         */
        public void onSuccess(String info) { events.add("onSuccess"); }
        public void onFail(String msg) { events.add("onFail"); }
        public void onCancel(String info) { events.add("onCancel"); }
        public void onLogout(Object info) { events.add("onLogout"); }
        public void onLoginFailed(String msg, Object info) { events.add("onLoginFailed"); }
        public void onChannelExit() { events.add("onChannelExit"); }
        public void onGameExit() { events.add("onGameExit"); }
        public void onInitSuccess() { events.add("onInitSuccess"); }
        public void onInitFailure(String msg) { events.add("onInitFailure " + msg); }
        public void onAdInitSuccess(String msg) { events.add("onAdInitSuccess " + msg); }
        public void onAdInitFailure(String code) { events.add("onAdInitFailure " + code); }
        public void onAdsSkipped(Ads ads) { events.add("onAdsSkipped " + ads.getGetPlacementId()); }
        public void onAdClicked(Ads ads) { events.add("onAdClicked " + ads.getGetPlacementId()); }
        public void onAdClose(Ads ads) { events.add("onAdClose " + ads.getGetPlacementId()); }
        public void onAdLoadReady(Ads ads) { events.add("onAdLoadReady " + ads.getGetPlacementId()); }
        public void onAdShow(Ads ads) { events.add("onAdShow " + ads.getGetPlacementId()); }
        public void onError(Ads ads, AdsError error) {
            events.add("onError " + ads.getGetPlacementId() + " " + error.getCode());
        }
        public void onRenderSuccess(Ads ads) { events.add("onRenderSuccess"); }
        public void onRenderFail(Ads ads, AdsError error) { events.add("onRenderFail"); }
        public void onRewardedCompleted(Ads ads) { events.add("onRewardedCompleted " + ads.getGetPlacementId()); }
        public void onInterstitialRCompleted(Ads ads) { events.add("onInterstitialRCompleted " + ads.getGetPlacementId()); }
    }

    /**
     * Expected events for one rewarded play on the rewarded placement: show, reward completed,
     * close.
     */
    private static final List<String> REWARDED = Arrays.asList(
            "onAdShow 233-激励", "onRewardedCompleted 233-激励", "onAdClose 233-激励");
    /**
     * Expected events for one full-screen play. In the tests below, both showInterstitialAds and
     * showInterstitialRAds produce this sequence.
     */
    private static final List<String> FULL_SCREEN = Arrays.asList(
            "onAdShow 233-全屏", "onInterstitialRCompleted 233-全屏", "onAdClose 233-全屏");

    private MainActivity activity;
    private final Recorder listener = new Recorder();

    /**
     * getDeclaredField finds only fields declared on cls itself, so a field inherited from a
     * superclass would throw NoSuchFieldException. The null receiver is what makes this a static
     * write.
     */
    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Each test starts as a fresh process would: the singletons and the ad clocks are unset. */
    @Before
    public void freshProcess() throws Exception {
        // Clearing each instance field makes the next instance() call build a new object, so no
        // listener, manager or loaded ids leak from an earlier test.
        setStatic(AdImpl.class, "instance", null);
        setStatic(CommonAdsSDK.class, "instance", null);
        setStatic(CommonAdsSDK.class, "adsManager", null);
        setStatic(AdManagerImpl.class, "instance", null);
        setStatic(AdManagerImpl.class, "isShow", false);
        // Null timestamps mean "never set"; everyCallBeforeInitOnlyLogs asserts that
        // interstitialNoTimes is still null.
        AdManagerImpl.interstitialNoTimes = null;
        AdManagerImpl.interstitialRTimes = null;
        // Zero ids are the unloaded state; everyCallBeforeInitOnlyLogs asserts REWARDED_ID is
        // still 0.
        AdManagerImpl.INTERSTITIAL_R_ID = 0;
        AdManagerImpl.REWARDED_ID = 0;
        // setup() takes the activity through create, start and resume before the test uses it.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the calls and returns what they printed to System.out (or System.err). */
    private static String printed(boolean err, Runnable calls) {
        // The current stream is kept so the finally block can restore it even if calls throws;
        // without this, later tests would print into a dropped buffer.
        PrintStream old = err ? System.err : System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush is on, so each println reaches the byte buffer before toString reads it.
        PrintStream capture = new PrintStream(out, true);
        if (err) System.setErr(capture); else System.setOut(capture);
        try {
            calls.run();
        } finally {
            if (err) System.setErr(old); else System.setOut(old);
        }
        // Decodes with the platform default charset, which is also what the PrintStream encoded
        // with, so the Chinese messages compare intact.
        return out.toString();
    }

    /**
     * Brings AdImpl to the loaded state. adsLoad parses its third and fourth arguments as the
     * interstitial-R and rewarded ids (1001 and 1002); the other arguments are empty.
     */
    private AdImpl initAndLoad() {
        AdImpl ad = AdImpl.instance();
        ad.init(activity, listener);
        ad.adsInit("233001", "landscape", new FrameLayout(activity), new FrameLayout(activity));
        ad.adsLoad("", "", "1001", "1002", "", "");
        // Events from init and adsInit are dropped, so tests compare only what their own calls
        // produce.
        listener.events.clear();
        return ad;
    }

    @Test
    public void adsInitReportsTheAdNetworkInit() {
        AdImpl ad = AdImpl.instance();
        ad.init(activity, listener);
        ad.adsInit("233001", "landscape", new FrameLayout(activity), new FrameLayout(activity));
        // Success is reported twice, first as the general init and then as the ad network's init.
        assertEquals(Arrays.asList("onInitSuccess", "onAdInitSuccess 233初始化"), listener.events);

        // A second adsInit on the same instance, with an empty app id and null containers, adds
        // the failure as the third event, after the two success entries.
        ad.adsInit("", "landscape", null, null);
        assertEquals("onAdInitFailure 233 === AppId与包名不匹配 或 不在联运状态", listener.events.get(2));
    }

    @Test
    public void adsLoadTakesNumericIdsAndLogsOthers() {
        AdImpl ad = initAndLoad();
        assertEquals(1001, AdManagerImpl.INTERSTITIAL_R_ID);
        assertEquals(1002, AdManagerImpl.REWARDED_ID);

        // Non-numeric ids cause a NumberFormatException that adsLoad writes to System.err instead
        // of throwing. The earlier ids stay unchanged, so a failed parse never resets them.
        String err = printed(true, () -> ad.adsLoad("", "", "full", "reward", "", ""));
        assertTrue(err.contains("NumberFormatException"));
        assertEquals(1001, AdManagerImpl.INTERSTITIAL_R_ID);
        assertEquals(1002, AdManagerImpl.REWARDED_ID);
    }

    @Test
    public void rewardedPlaysStraight() {
        // With rewardedValue left at its default, the ad plays at once with no confirm dialog.
        initAndLoad().showRewardedAds();
        assertEquals(REWARDED, listener.events);
    }

    @Test
    public void rewardedBehindConfirmDialog() {
        AdImpl ad = initAndLoad();
        // The string "true" puts a confirm dialog in front of each rewarded ad.
        ad.rewardedValue = "true";

        ad.showRewardedAds();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(listener.events.isEmpty());
        // The no button only dismisses the dialog; no ad plays and no event is sent.
        dialog.getWindow().findViewById(R.id.fair_xm_rewarded_no).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(listener.events.isEmpty());

        ad.showRewardedAds();
        dialog = ShadowDialog.getLatestDialog();
        // The yes button dismisses the dialog and then plays the ad, giving the same three events
        // as the straight play.
        dialog.getWindow().findViewById(R.id.fair_xm_rewarded_yes).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(REWARDED, listener.events);
    }

    @Test
    public void interstitialAndFullScreenKeepTheSeventySecondGates() {
        AdImpl ad = initAndLoad();
        // Right after init, both interstitial kinds are refused: interstitialNoTimes was set
        // during init or load and is less than 70 seconds old.
        String out = printed(false, () -> {
            ad.showInterstitialAds();
            ad.showInterstitialRAds();
        });
        assertTrue(out.contains("233游戏启动到现在未过70秒，不予展示"));
        assertTrue(listener.events.isEmpty());

        // Moving the launch timestamp 71 seconds back opens the launch gate. Using 71 rather than
        // 70 keeps the check clear of the boundary.
        AdManagerImpl.interstitialNoTimes -= 71 * 1000;
        ad.showInterstitialAds();
        assertEquals(FULL_SCREEN, listener.events);

        // The play just made started the full-screen clock interstitialRTimes. Both calls are now
        // refused with the full-screen message, and the event count stays at 3.
        out = printed(false, () -> {
            ad.showInterstitialRAds();
            ad.showInterstitialAds();
        });
        assertTrue(out.contains("233全屏广告未过70秒，不予展示"));
        assertEquals(3, listener.events.size());

        AdManagerImpl.interstitialRTimes -= 71 * 1000;
        ad.showInterstitialRAds();
        // The 3 earlier events plus the three FULL_SCREEN events of this play.
        assertEquals(6, listener.events.size());
    }

    @Test
    public void showFailureReachesOnErrorWithoutStartingTheCooldown() {
        AdImpl ad = initAndLoad();
        // Loading id 0 makes the next full-screen show fail. The listener gets only onError with
        // code -3, and no onAdShow.
        ad.adsLoad("", "", "0", "1002", "", "");
        AdManagerImpl.interstitialNoTimes -= 71 * 1000;

        ad.showInterstitialRAds();
        assertEquals(Arrays.asList("onError 233-全屏 -3"), listener.events);

        ad.adsLoad("", "", "1001", "1002", "", "");
        listener.events.clear();
        // Reloading a valid id and showing straight away succeeds. This proves the failed show
        // never started interstitialRTimes; if it had, the 70-second gate would refuse this call.
        ad.showInterstitialRAds();
        assertEquals(FULL_SCREEN, listener.events);
    }

    @Test
    public void otherCallsLogOrPassThrough() {
        AdImpl ad = initAndLoad();
        // Banner and splash are not offered and only print a message. The template, feed,
        // lifecycle, exit, more-games and permission calls send no listener event.
        String out = printed(false, () -> {
            ad.showBannerAds();
            ad.showSplashAds(activity);
            ad.showTemplateAds();
            ad.showGoTemplateAds();
            ad.showFeedPosAds();
            ad.showGoFeedPosAds();
            ad.onResume(activity);
            ad.exit();
            ad.goToMoreGame();
            ad.onRequestPermissionsResult(100, new String[]{"android.permission.READ_PHONE_STATE"},
                    new int[]{PackageManager.PERMISSION_GRANTED});
        });
        assertTrue(out.contains("233广告无横幅"));
        assertTrue(out.contains("233广告无开屏"));
        assertTrue(listener.events.isEmpty());
        // The DT tag carries the unset-manager error (see the last test), so an empty list shows
        // that the manager was set for every call above.
        assertTrue(ShadowLog.getLogsForTag("DT").isEmpty());
        // the SDK's own instance has no activity stub: lifecycle calls are not forwarded
        CommonAdsSDK.getInstance().onPause(activity);
        CommonAdsSDK.getInstance().applicationDestroy(activity);
    }

    @Test
    public void everyCallBeforeInitOnlyLogs() {
        // Without init the ad manager stays unset, so each of the 15 calls below takes the logging
        // branch.
        AdImpl ad = AdImpl.instance();
        ad.adsInit("233001", "landscape", null, null);
        ad.adsLoad("", "", "1001", "1002", "", "");
        ad.showBannerAds();
        ad.showInterstitialAds();
        ad.showInterstitialRAds();
        ad.showRewardedAds();
        ad.showTemplateAds();
        ad.showGoTemplateAds();
        ad.showFeedPosAds();
        ad.showGoFeedPosAds();
        ad.showSplashAds(activity);
        ad.onResume(activity);
        ad.onRequestPermissionsResult(100, new String[0], new int[0]);
        ad.exit();
        ad.goToMoreGame();

        // The 15 calls each write one Fair entry.
        assertEquals(15, ShadowLog.getLogsForTag("Fair").size());
        // Every DT entry is at error level and has the same text.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DT")) {
            assertEquals(Log.ERROR, item.type);
            assertEquals("adsManager is not implement", item.msg);
        }
        assertEquals(15, ShadowLog.getLogsForTag("DT").size());
        // Nothing was loaded or timed: the rewarded id is still 0 and the launch clock is still
        // null.
        assertEquals(0, AdManagerImpl.REWARDED_ID);
        assertNull(AdManagerImpl.interstitialNoTimes);
    }
}
