/*
 * Transparent dialog built from named layout and id resources. Both of its buttons close it and
 * then pass the activity and callback to the ExitAction singleton: confirm calls doExit and cancel
 * calls noExit.
 */
package com.quaratia.fair.sdk.exit.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.calvivik.game.impl.ResourcesUtils;
import com.quaratia.fair.sdk.api.manager.callback.ExitCallback;
import com.quaratia.fair.sdk.exit.action.ExitAction;

/**
 * 退出确认框：确定退出游戏，取消则继续
 */
public class ExitDialog extends Dialog {

    public ExitDialog(final Activity activity, final ExitCallback callback) {
        super(activity, ResourcesUtils.getStyle(activity, "Dialog_Transparent"));
        setContentView(ResourcesUtils.getLayoutId(activity, "dt_exit_dialog"));
        // Outside taps are ignored, so the user has to choose a button; the back key keeps the
        // Dialog default.
        setCanceledOnTouchOutside(false);
        findViewById(ResourcesUtils.getId(activity, "dt_exit_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the action ensures the dialog is closed even if doExit ends
                // the activity.
                dismiss();
                ExitAction.getInstance().doExit(activity, callback);
            }
        });
        findViewById(ResourcesUtils.getId(activity, "dt_exit_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ExitAction.getInstance().noExit(activity, callback);
            }
        });
    }
}
