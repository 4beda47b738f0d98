/*
 * Gathers the setup the platform SDK tests repeat. It starts the local PlatformServer, hands
 * InitManagerImpl the hosts read through CommonUtils.getOtherKey, runs the online init with a
 * recording callback, and polls the Robolectric main looper until a condition holds. Callers use
 * setHost before onlineInit. Every wait goes through waitFor.
 */
package com.quaratia.fair.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.quaratia.fair.sdk.api.impl.init.InitManagerImpl;
import com.quaratia.fair.sdk.api.manager.callback.InitCallback;
import com.quaratia.fair.sdk.common.CommonUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.server.PlatformServer;

/** Shared steps of the platform SDK tests: the server, FairSDK.init's own steps, waiting. */
public class FairTestSupport {

    /**
     * Returns the live, mutable metadata bundle of the com.calvivik.game package held by
     * Robolectric's package manager, so putString or remove on it changes the manifest metadata
     * the code under test reads.
     */
    public static Bundle metaData() throws Exception {
        return shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.calvivik.game").applicationInfo.metaData;
    }

    /** Starts the server and sets the hosts from config.json, as FairSDK.init does first. */
    public static void setHost(Activity activity) throws Exception {
        PlatformServer.start();
        Map<String, String> hosts = new HashMap<>(3);
        hosts.put("base_url", CommonUtils.getOtherKey(activity, "fairBaseUrl"));
        hosts.put("account_agree", CommonUtils.getOtherKey(activity, "fairAccountAgree"));
        hosts.put("pay_weixin", CommonUtils.getOtherKey(activity, "fairWeixinPayUrl"));
        InitManagerImpl.getInstance().setHost(hosts);
    }

    /** FairSDK.init's online init; returns the callback's events once one came. */
    public static List<String> onlineInit(Activity activity) {
        // The same list is returned, so callbacks that come after the first one still land in it;
        // InitManagerImplTest waits on such a later error.
        final List<String> events = new ArrayList<>();
        InitManagerImpl.getInstance().onlineInit(activity, new InitCallback() {
            @Override
            public void onSuccess() {
                events.add("success");
            }

            @Override
            public void onError(String errorMessage) {
                events.add("error:" + errorMessage);
            }
        });
        waitFor(() -> !events.isEmpty());
        return events;
    }

    /** Runs the main looper until the condition holds (at most 5 s). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Idling first runs every task posted to the main looper, such as callbacks handed
            // over from other threads, before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails with "timed out" once 5 s of wall-clock time pass without the condition
            // holding; the 20 ms sleep between rounds lets work on other threads progress.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
