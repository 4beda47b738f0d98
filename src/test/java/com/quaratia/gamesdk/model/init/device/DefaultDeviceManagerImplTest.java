/*
 * Tests that DefaultDeviceManagerImpl.register sends the device details to the stub platform
 * server only on the first run or when a detail changes. The resulting deviceId and the device
 * details are stored in Sharedpreference, and Constants.DEVICE_ID holds the current id. Resetting
 * DEVICE_ID between calls imitates a restart, so the stored values are read back and compared with
 * the current device.
 */
package com.quaratia.gamesdk.model.init.device;

import static com.quaratia.gamesdk.Waits.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.provider.Settings;

import com.quaratia.gamesdk.commons.Constants;
import com.quaratia.gamesdk.commons.Sharedpreference;
import com.quaratia.gamesdk.utils.DeviceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.concurrent.atomic.AtomicInteger;

import stub.server.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class DefaultDeviceManagerImplTest {

    @Test
    public void registersAgainOnlyWhenDetailsChange() throws Exception {
        PlatformServer.start();
        Context app = RuntimeEnvironment.getApplication();
        // Fixes ANDROID_ID so that only the model change further down makes the details differ.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f6");
        // DEVICE_ID is static and can be left set by another test, so it is cleared to force the
        // first registration.
        Constants.DEVICE_ID = null;
        AtomicInteger done = new AtomicInteger();
        // Only successes are counted; a failure would leave the count unchanged and make await
        // time out.
        DeviceCallback callback = new DeviceCallback() {
            @Override
            public void onSuccess() {
                done.incrementAndGet();
            }

            @Override
            public void onFail() {
            }
        };

        new DefaultDeviceManagerImpl().register(app, callback);
        assertEquals(0, done.get()); // first run: sent to the server
        await(() -> done.get() == 1);
        String deviceId = Sharedpreference.getInstance().getString(app, "deviceId", "");
        assertFalse(deviceId.isEmpty());
        // no phone-state permission, and the MAC is the placeholder every app gets: the pseudo id
        assertEquals(DeviceUtil.getUniquePseudoId(), Sharedpreference.getInstance().getString(app, "imei", ""));

        Constants.DEVICE_ID = null; // as after a restart: the stored id is read back
        new DefaultDeviceManagerImpl().register(app, callback);
        assertEquals(2, done.get()); // same details: answered at once, nothing sent
        assertEquals(deviceId, Constants.DEVICE_ID);

        // Changes Build.MODEL, one of the stored details, so the next call no longer matches them.
        ShadowBuild.setModel("Other Model");
        new DefaultDeviceManagerImpl().register(app, callback);
        // Still 2 right after the call: the changed details are sent to the server and answered
        // later.
        assertEquals(2, done.get());
        await(() -> done.get() == 3);
        assertEquals("Other Model", Sharedpreference.getInstance().getString(app, "deviceModel", ""));
        // The new registration gives a different id from the first one.
        assertNotEquals(deviceId, Constants.DEVICE_ID);
    }
}
