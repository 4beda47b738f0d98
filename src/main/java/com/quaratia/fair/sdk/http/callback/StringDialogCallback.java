/*
 * Request callback that shows a LoadingDialog from onStart until onFinish; subclasses supply the
 * handling of the result.
 */
package com.quaratia.fair.sdk.http.callback;

import android.app.Activity;
import android.content.Context;

import com.quaratia.fair.sdk.view.LoadingDialog;
import com.quaratia.httputils.callback.StringCallback;

/**
 * 请求期间显示加载框（带标题）的回调
 */
public abstract class StringDialogCallback extends StringCallback {

    private LoadingDialog dialog;

    public StringDialogCallback(Context context) {
        // With no title given, setMessage receives null.
        this(context, null);
    }

    public StringDialogCallback(Context context, String title) {
        dialog = LoadingDialog.createDialog(context);
        dialog.setMessage(title);
    }

    @Override
    public void onStart() {
        Context context = dialog.getContext();
        // Showing a dialog on a finishing activity fails with a window token error, so it is
        // skipped in that case.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onFinish() {
        // The isShowing checks make repeated onStart or onFinish calls harmless.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
