/*
 * Tests the network broadcast receiver. With no active network it records that the device is
 * offline and registers nothing. When a connected Wi-Fi network is reported and no device id is
 * known, it marks the device online, and the SDK registers the device again with the stub server
 * until a deviceId is stored.
 */
package com.quaratia.gamesdk.utils;

import static com.quaratia.gamesdk.Waits.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.quaratia.gamesdk.commons.Constants;
import com.quaratia.gamesdk.commons.Sharedpreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stub.server.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class NetReceiverUtilTest {

    @Test
    public void networkBackWithoutDeviceIdStartsTheSdkAgain() throws Exception {
        PlatformServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null device id is the condition under which regaining the network starts the SDK
        // again.
        Constants.DEVICE_ID = null;

        // No active network, so the broadcast below reports the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcast receivers run on the main looper, so idling it delivers the intent before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Constants.NET_IS_CONNECT);
        // While offline, no registration has stored a deviceId.
        assertTrue(Sharedpreference.getInstance().getString(app, "deviceId", "").isEmpty());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Constants.NET_IS_CONNECT);
        // Registration goes to the stub server and finishes later, so the test polls for the
        // stored id.
        await(() -> !Sharedpreference.getInstance().getString(app, "deviceId", "").isEmpty());
    }
}
