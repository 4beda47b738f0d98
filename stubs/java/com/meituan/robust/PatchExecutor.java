package com.meituan.robust;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for Robust's PatchExecutor (not served): on its own thread it asks the manipulate for the
 * patch list, makes sure each patch is present and verified, and reports each step to the callback.
 * Loading patch classes needs Robust's instrumented build, which is absent here, so every patch is
 * reported as not applied.
 */
public class PatchExecutor extends Thread {

    private final Context context;
    private final PatchManipulate patchManipulate;
    private final RobustCallBack robustCallBack;

    public PatchExecutor(Context context, PatchManipulate patchManipulate, RobustCallBack robustCallBack) {
        this.context = context.getApplicationContext();
        this.patchManipulate = patchManipulate;
        this.robustCallBack = robustCallBack;
    }

    @Override
    public void run() {
        List<Patch> patches;
        try {
            patches = patchManipulate.fetchPatchList(context);
        } catch (Throwable t) {
            robustCallBack.exceptionNotify(t, "PatchExecutor.fetchPatchList");
            robustCallBack.onPatchListFetched(false, true, null);
            return;
        }
        robustCallBack.onPatchListFetched(patches != null, true, patches);
        if (patches == null) {
            return;
        }
        for (Patch patch : patches) {
            boolean fetched = patchManipulate.ensurePatchExist(patch) && patchManipulate.verifyPatch(context, patch);
            robustCallBack.onPatchFetched(fetched, true, patch);
            robustCallBack.logNotify("stand-in: patch " + patch.getName() + " not loaded", "PatchExecutor");
            robustCallBack.onPatchApplied(false, patch);
        }
    }
}
