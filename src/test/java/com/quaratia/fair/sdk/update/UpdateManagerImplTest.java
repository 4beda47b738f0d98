/*
 * Robolectric tests of UpdateManager's version check. An older game version code leads through the
 * update dialog to a download shown in the loading dialog, and then to an install intent. A forced
 * update at SDK init offers only an exit button, and the current code gives a toast and no dialog.
 * The checkUpdate helper adds every callback result to the shared results list and blocks until
 * one more arrives. Each step reads ShadowDialog.getLatestDialog, so it always inspects the dialog
 * opened most recently.
 */
package com.quaratia.fair.sdk.update;

import static com.quaratia.fair.sdk.FairTestSupport.onlineInit;
import static com.quaratia.fair.sdk.FairTestSupport.setHost;
import static com.quaratia.fair.sdk.FairTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calvivik.game.MainActivity;
import com.calvivik.game.R;
import com.quaratia.fair.sdk.FairSDK;
import com.quaratia.fair.sdk.api.manager.callback.InitCallback;
import com.quaratia.fair.sdk.constants.Constants;
import com.quaratia.fair.sdk.update.service.UpdateCallBack;
import com.quaratia.fair.sdk.update.service.UpdateManager;
import com.quaratia.fair.sdk.update.utils.FileUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stub.server.FairRoutes;
import stub.server.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerImplTest {

    /**
     * After the download the update installs the apk and then ends the process (System.exit). This
     * host refuses the install by throwing, which the progress listener catches before it reaches
     * the exit, so the test's JVM lives on.
     */
    public static class HostActivity extends Activity {
        /**
         * Each intent is recorded before the throw, so the test can still read the install intent
         * that the update tried to start.
         */
        final List<Intent> started = new ArrayList<>();

        @Override
        public void startActivity(Intent intent) {
            started.add(intent);
            throw new IllegalStateException("test host: no installer");
        }
    }

    @After
    public void tearDown() {
        // System properties are JVM-wide, so the flag set by the download test is cleared here,
        // before any later test in the same JVM runs.
        System.clearProperty("robolectric.bindRealServices");
    }

    /**
     * Shared by all checkUpdate calls: a success adds its result as is, and a failure adds it with
     * a "fail:" prefix so the two can be told apart.
     */
    private final List<String> results = new ArrayList<>();

    private void checkUpdate(Activity activity, String gameVersionCode) {
        UpdateManager.getInstance().checkUpdate(activity, Constants.APP_KEY, gameVersionCode, Constants.MEDIA_CHANNEL_CODE, new UpdateCallBack() {
            @Override
            public void onSuccess(String result) {
                results.add(result);
            }

            @Override
            public void onFail(String msg) {
                results.add("fail:" + msg);
            }
        });
        // The count is taken after checkUpdate returns, so the wait below is for a callback
        // delivered after that return.
        int before = results.size();
        waitFor(() -> results.size() > before);
    }

    @Test
    public void newerVersionDownloadsWithProgressInTheLoadingDialog() throws Exception {
        System.setProperty("robolectric.bindRealServices", "true");
        // Robolectric answers permission checks from the application's shadow, so granting here
        // makes the check succeed for the whole app.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        setHost(activity);
        onlineInit(activity);

        // Code "2" is reported as already the latest (last test), so "1" is older and the dialog
        // offers version 1.2.
        checkUpdate(activity, "1");
        Dialog updateDialog = ShadowDialog.getLatestDialog();
        assertTrue(updateDialog.isShowing());
        TextView title = updateDialog.findViewById(R.id.dt_update_title);
        assertEquals("发现新版本1.2", title.getText().toString());

        // Confirming closes the update dialog and opens the loading dialog, which getLatestDialog
        // returns from now on.
        updateDialog.findViewById(R.id.dt_update_confirm).performClick();
        assertFalse(updateDialog.isShowing());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        ProgressBar bar = loading.findViewById(R.id.progressBar);
        TextView process = loading.findViewById(R.id.tv_process);

        // The install intent is the last step after the download, so once one is recorded the
        // progress bar, percentage text, toast and dismissal below are already in their final
        // state.
        waitFor(() -> !activity.started.isEmpty());
        assertEquals(100, bar.getProgress());
        // The percentage is shown with two decimals in brackets, so a finished download reads
        // "(100.00%)".
        assertEquals("(100.00%)", process.getText().toString());
        assertFalse(loading.isShowing());
        assertEquals("下载完成，游戏将关闭并重新安装，请点击“安装”按钮进行安装！", ShadowToast.getTextOfLatestToast());
        Intent install = activity.started.get(0);
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(FileUtil.getUpApkDir().getPath());
        // The install intent must point at the same path where FileUtil says the update apk is
        // stored.
        assertEquals(apk.getPath(), install.getData().getPath());
        // The file must hold the whole body: 48 * 1024 = 49152 bytes.
        assertEquals(48 * 1024, apk.length());
    }

    @Test
    public void forcedUpdateAtInitOffersOnlyExitInsteadOfLater() throws Exception {
        PlatformServer.start();
        // A static flag read by the stub server; it is reset in finally so a failed assertion
        // cannot leave later tests seeing a forced update.
        FairRoutes.forcedUpdate = true;
        try {
            MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Both callbacks are empty, because the test only watches for the dialog that init
            // opens.
            FairSDK.getInstance().init(game, new InitCallback() {
                @Override public void onSuccess() { }
                @Override public void onError(String errorMessage) { }
            });
            // Other dialogs can be the latest one first, so the wait lasts until the latest dialog
            // is the one with the cancel button.
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dt_update_cancel) != null);
            Dialog updateDialog = ShadowDialog.getLatestDialog();
            assertTrue(updateDialog.isShowing());
            assertEquals("退出游戏", ((TextView) updateDialog.findViewById(R.id.dt_update_cancel)).getText().toString());
        } finally {
            FairRoutes.forcedUpdate = false;
        }
    }

    @Test
    public void sameVersionIsAlreadyTheLatest() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        setHost(activity);
        onlineInit(activity);
        // Clears any dialogs left by init, so assertNull below sees only what checkUpdate opened.
        ShadowDialog.reset();

        checkUpdate(activity, "2");
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
