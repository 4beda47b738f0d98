package com.quaratia.fair.sdk.exit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;

import com.calvivik.game.R;
import com.quaratia.fair.sdk.api.manager.callback.ExitCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExitManagerImplTest {

    /** Thrown by the test's onSuccess: ExitAction calls it just before it ends the process. */
    static class ProcessWouldEnd extends RuntimeException {
    }

    @Test
    public void cancelKeepsPlayingAndConfirmReportsSuccessBeforeEnding() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        ExitCallback callback = new ExitCallback() {
            @Override
            public void onSuccess() {
                events.add("success");
                throw new ProcessWouldEnd();
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }
        };

        ExitManagerImpl.getInstance().exit(activity, callback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dt_exit_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertEquals(Arrays.asList("cancel"), events);

        ExitManagerImpl.getInstance().exit(activity, callback);
        assertTrue(dialog.isShowing());
        try {
            dialog.findViewById(R.id.dt_exit_confirm).performClick();
            fail("confirm must report success");
        } catch (ProcessWouldEnd expected) {
            assertEquals(Arrays.asList("cancel", "success"), events);
        }
    }
}
