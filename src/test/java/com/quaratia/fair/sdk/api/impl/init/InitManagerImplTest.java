/*
 * Checks InitManagerImpl.onlineInit against the local server. It covers which server params become
 * which static flags, that the device id is registered once and then reused, and that no network
 * still yields success without a registration. It also checks that missing access keys report an
 * error. The params and flags are static, so the @Before method snapshots the server params and
 * restore writes them and the flags back.
 */
package com.quaratia.fair.sdk.api.impl.init;

import static com.quaratia.fair.sdk.FairTestSupport.metaData;
import static com.quaratia.fair.sdk.FairTestSupport.onlineInit;
import static com.quaratia.fair.sdk.FairTestSupport.setHost;
import static com.quaratia.fair.sdk.FairTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;

import com.quaratia.fair.sdk.common.CommonUtils;
import com.quaratia.fair.sdk.common.Sharedpreference;
import com.quaratia.fair.sdk.constants.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.server.FairRoutes;
import stub.server.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class InitManagerImplTest {

    private Map<String, String> serverParams;

    @Before
    public void keepServerParams() throws Exception {
        PlatformServer.start();
        // A copy, so later puts into CLIENT_PARAMS leave the snapshot unchanged.
        serverParams = new LinkedHashMap<>(FairRoutes.CLIENT_PARAMS);
    }

    /** Puts the server's params and the flags they set back, for the tests that follow. */
    @After
    public void restore() {
        FairRoutes.CLIENT_PARAMS.putAll(serverParams);
        Constants.isCertified = false;
        Constants.toBingDingPhone = true;
        Constants.LOGIN_TACTICS = "8";
        InitManagerImpl.getInstance().isToPay = false;
    }

    @Test
    public void onlineInitAppliesClientParamsAndRegistersTheDeviceOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A fixed ANDROID_ID, so both inits below see the same device.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f6");
        setHost(activity);
        FairRoutes.CLIENT_PARAMS.put("webpay", "1");
        FairRoutes.CLIENT_PARAMS.put("needCertified", "1");
        FairRoutes.CLIENT_PARAMS.put("toBingDingPhone", "0");
        // Each param maps to one flag checked below: webpay 1 to isToPay, needCertified 1 to
        // isCertified, toBingDingPhone 0 to false, and LoginTactits 4 to LOGIN_TACTICS "4".
        FairRoutes.CLIENT_PARAMS.put("LoginTactits", "4");
        // Read as a baseline because the static counter can hold registrations from earlier tests.
        int registrations = FairRoutes.DEVICE_REGISTRATIONS.get();

        assertEquals(Arrays.asList("success"), onlineInit(activity));
        assertEquals("", CommonUtils.getDebugMode(activity)); // in neither config.json nor the manifest
        // Polled rather than asserted at once, so the test holds if these are applied after the
        // success callback.
        waitFor(() -> InitManagerImpl.getInstance().isToPay && "4".equals(Constants.LOGIN_TACTICS));
        assertTrue(Constants.isCertified);
        assertFalse(Constants.toBingDingPhone);
        String deviceId = Constants.HEADER_DEVICEID;
        // The new id starts with D and is saved under header_deviceId, the value the second init
        // reads back.
        assertTrue(deviceId.startsWith("D"));
        assertEquals(deviceId, Sharedpreference.getInstance().getString(activity, "header_deviceId", ""));
        assertEquals(registrations + 1, FairRoutes.DEVICE_REGISTRATIONS.get());

        // Same device: the kept id is read back and nothing is registered again.
        assertEquals(Arrays.asList("success"), onlineInit(activity));
        assertEquals(deviceId, Constants.HEADER_DEVICEID);
        assertEquals(registrations + 1, FairRoutes.DEVICE_REGISTRATIONS.get());
    }

    @Test
    public void offlineInitSucceedsAtOnceAndMissingKeysReportTheError() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        setHost(activity);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, init still reports success, marks NET_IS_CONNECT false and
        // registers nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        int registrations = FairRoutes.DEVICE_REGISTRATIONS.get();
        assertEquals(Arrays.asList("success"), onlineInit(activity));
        assertFalse(Constants.NET_IS_CONNECT);
        assertEquals(registrations, FairRoutes.DEVICE_REGISTRATIONS.get());

        shadowOf(cm).setActiveNetworkInfo(network);
        Bundle meta = metaData();
        // Removing both access keys from the metadata makes the init report an error. The error is
        // awaited in the returned list, which may still be filling, and APP_KEY ends empty.
        meta.remove("accesskeyID");
        meta.remove("accessKeySecret");
        List<String> events = onlineInit(activity);
        waitFor(() -> events.contains("error:请先务必配置好渠道参数"));
        assertEquals("", Constants.APP_KEY);
    }
}
