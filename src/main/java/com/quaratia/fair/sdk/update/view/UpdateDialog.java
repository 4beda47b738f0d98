/*
 * Builds the new-version dialog from a style, a layout and ids looked up by name through
 * ResourcesUtils. It sizes the dialog, fills the title, description and both buttons, and returns
 * it without showing it, so the caller shows and dismisses it.
 */
package com.quaratia.fair.sdk.update.view;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calvivik.game.impl.ResourcesUtils;
import com.quaratia.fair.sdk.update.service.UpdateDataDto;

/**
 * 发现新版本的提示框
 */
public class UpdateDialog {

    public static Dialog getUpdateDialog(Activity activity, View.OnClickListener confirmListener, View.OnClickListener cancelListener,
                                         String des, UpdateDataDto updateDataDto) {
        Dialog dialog = new Dialog(activity, ResourcesUtils.getStyle(activity, "Dialog_Transparent_bg"));
        dialog.setContentView(ResourcesUtils.getLayoutId(activity, "dt_dialog_update"));
        setDialogLp(dialog);
        // updateDataDto and its data must be non-null here and again for isForced.
        String versionName = updateDataDto.getData().getVersionName();
        ((TextView) dialog.findViewById(ResourcesUtils.getId(activity, "dt_update_title")))
                .setText("发现新版本" + (versionName == null ? "" : versionName));
        ((TextView) dialog.findViewById(ResourcesUtils.getId(activity, "dt_update_content"))).setText(des);
        TextView cancel = (TextView) dialog.findViewById(ResourcesUtils.getId(activity, "dt_update_cancel"));
        // A forced update turns the cancel button into a quit-game label. What each click does is
        // left to the listeners passed in.
        cancel.setText(updateDataDto.getData().isForced() ? "退出游戏" : "以后再说");
        cancel.setOnClickListener(cancelListener);
        // Neither listener is wrapped, so the dialog does not dismiss itself on either click.
        dialog.findViewById(ResourcesUtils.getId(activity, "dt_update_confirm")).setOnClickListener(confirmListener);
        return dialog;
    }

    /**
     * 弹框宽度取屏幕短边的 85%
     */
    public static void setDialogLp(Dialog dialog) {
        Window window = dialog.getWindow();
        // The window can be null, and then the default size is kept.
        if (window == null) {
            return;
        }
        DisplayMetrics dm = dialog.getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Example: on a 1080 x 1920 screen the shorter side is 1080, so the width is 918 px.
        // Height keeps its layout value.
        lp.width = (int) (Math.min(dm.widthPixels, dm.heightPixels) * 0.85);
        window.setAttributes(lp);
    }
}
