package com.meituan.robust;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for Robust's PatchManipulate (not served): the app side that lists, fetches and checks
 * patches for the executor.
 */
public abstract class PatchManipulate {

    protected abstract List<Patch> fetchPatchList(Context context);

    protected abstract boolean verifyPatch(Context context, Patch patch);

    protected abstract boolean ensurePatchExist(Patch patch);
}
