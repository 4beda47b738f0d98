/*
 * Runs the full FairSDK.init with read storage permission granted. Using the log lines tagged
 * FairSDK, it checks that a patch list with one entry was fetched, and it checks that the patch
 * was saved under files/robust.
 */
package com.quaratia.fair.sdk.hotfix;

import static com.quaratia.fair.sdk.FairTestSupport.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.quaratia.fair.sdk.FairSDK;
import com.quaratia.fair.sdk.api.manager.callback.InitCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import stub.server.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class HotFixImplTest {

    @Test
    public void initWithStoragePermissionFetchesTheVersionsPatch() throws Exception {
        PlatformServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback ignores both results; only the patch log lines and the saved file are
        // checked.
        FairSDK.getInstance().init(activity, new InitCallback() {
            @Override public void onSuccess() { }
            @Override public void onError(String errorMessage) { }
        });
        waitFor(() -> logged("补丁patch_1.0.1.jar获取成功")); // downloaded and its md5 checked
        assertTrue(logged("补丁列表获取成功，数量：1"));
        assertTrue(new File(activity.getFilesDir(), "robust/patch_1.0.1.jar").isFile());
    }

    private static boolean logged(String msg) {
        // Matches whole messages exactly among all entries logged under the FairSDK tag so far.
        return ShadowLog.getLogsForTag("FairSDK").stream().anyMatch(item -> msg.equals(item.msg));
    }
}
