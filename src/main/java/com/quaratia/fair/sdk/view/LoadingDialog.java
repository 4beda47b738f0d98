/*
 * A loading dialog built from named resources and created only through createDialog. Touching
 * outside does not close it, although the back key still cancels it. setMessage shows or hides its
 * single text line.
 */
package com.quaratia.fair.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calvivik.game.impl.ResourcesUtils;

/**
 * 加载框：转圈和一行说明
 */
public class LoadingDialog extends Dialog {

    private TextView messageView;

    private LoadingDialog(Context context) {
        super(context, ResourcesUtils.getStyle(context, "Dialog_Transparent"));
        setContentView(ResourcesUtils.getLayoutId(context, "dt_loading_dialog"));
        setCanceledOnTouchOutside(false);
        // Looked up once here, so setMessage works on the view found at construction.
        messageView = (TextView) findViewById(ResourcesUtils.getId(context, "dt_loading_msg"));
    }

    public static LoadingDialog createDialog(Context context) {
        return new LoadingDialog(context);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        // A null or empty message hides the line entirely instead of leaving a blank gap.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
