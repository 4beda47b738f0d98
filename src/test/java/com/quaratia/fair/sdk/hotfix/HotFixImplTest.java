package com.quaratia.fair.sdk.hotfix;

import static com.quaratia.fair.sdk.FairTestSupport.setHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.meituan.robust.Patch;
import com.meituan.robust.PatchExecutor;
import com.quaratia.fair.sdk.hotfix.common.RobustCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HotFixImplTest {

    @Test
    public void executorFetchesTheVersionsPatchListAndPatches() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        setHost(activity);
        HotFixImpl.VERSION_CODE = "1.0.1";
        final List<String> events = new ArrayList<>();
        final List<Patch> fetched = new ArrayList<>();
        PatchExecutor executor = new PatchExecutor(activity.getApplicationContext(), new HotFixImpl(), new RobustCallBack() {
            @Override
            public void onPatchListFetched(boolean result, boolean isNet, List<Patch> patches) {
                super.onPatchListFetched(result, isNet, patches);
                events.add("list:" + result + ":" + patches.size());
            }

            @Override
            public void onPatchFetched(boolean result, boolean isNet, Patch patch) {
                super.onPatchFetched(result, isNet, patch);
                events.add("patch:" + result + ":" + patch.getName());
                fetched.add(patch);
            }
        });
        executor.start();
        executor.join(5000);

        assertEquals("list:true:1", events.get(0));
        assertEquals("patch:true:patch_1.0.1.jar", events.get(1));
        assertTrue(new File(fetched.get(0).getLocalPath()).isFile());
    }
}
