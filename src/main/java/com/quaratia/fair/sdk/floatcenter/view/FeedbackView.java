/*
 * Shows a full-screen feedback form in a dialog and uploads the typed phone, text and an optional
 * picked image. Widgets and state are static and shared, so createDialog must run first: it stores
 * the Activity in mContext and binds every view field that the picker, preview and submit code
 * use. Tapping the image area starts a picker with request code 2. The host Activity has to pass
 * that result into onActivityResult, which resolves the file, shows a preview and keeps the image
 * as base64 in imgBase64Data. Submit stays disabled until the text field is non-empty; then upData
 * posts the form and the form is cleared.
 */
package com.quaratia.fair.sdk.floatcenter.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.game.impl.ResourcesUtils;
import com.quaratia.fair.sdk.common.ToastUtils;
import com.quaratia.fair.sdk.constants.Keys;
import com.quaratia.fair.sdk.floatcenter.service.AppOperator;
import com.quaratia.fair.sdk.floatcenter.service.FloatHttpSevice;
import com.quaratia.fair.sdk.floatcenter.utils.ApiUtils;
import com.quaratia.fair.sdk.floatcenter.utils.ImageUtils;
import com.quaratia.httputils.callback.StringCallback;
import com.quaratia.httputils.model.Response;
import com.quaratia.httputils.utils.HttpUtils;
import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FeedbackView {
    /**
     * Each createDialog call rebinds these static view fields to the newly inflated layout, so the
     * listeners and picker code act on the most recently created dialog.
     */
    public static EditText etPhone;
    public static EditText etContent;
    public static TextView tvRight;
    public static TextView tvBack;
    public static TextView tvTitle;
    public static ImageView movieBg;
    public static ImageView selectBg;
    private static Dialog dialog;
    /**
     * Path of the compressed copy made by startActionCrop, replaced by the Uri's own path when no
     * file exists there; this is the file that gets base64-encoded.
     */
    private static String protraitPath;
    private static File protraitFile;
    private static Uri origUri;
    private static File out;
    private static Activity mContext;
    /**
     * Base64 of the last picked image. It is null until startActionCrop sets it and is set back to
     * "" after each submit, so a later submit without a new pick sends no image.
     */
    public static String imgBase64Data;
    /**
     * Registered only on etContent, so the phone field has no effect on whether submit is enabled.
     */
    public static TextWatcher mContentWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any non-zero length enables submit, including text of only spaces, which is why the
            // click handler repeats the check on trimmed text. Deleting the last character turns
            // submit grey and disabled again.
            if (s.length() == 0) {
                tvRight.setTextColor(Color.parseColor("#CCCCCC"));
                tvRight.setEnabled(false);
            } else {
                tvRight.setTextColor(Color.parseColor("#00B0FF"));
                tvRight.setEnabled(true);
            }
        }

    };

    /**
     * Builds and wires the dialog but does not show it; the caller shows the returned Dialog. The
     * layout, style and views are looked up by resource name through ResourcesUtils.
     */
    public static Dialog createDialog(final Activity context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogContent = inflater.inflate(ResourcesUtils.getLayoutId(context, "aty_my_feedback"), null);
        dialog = new Dialog(context, ResourcesUtils.getStyle(context, "Dialog_Transparent_bg"));
        // A touch outside the form does not close it, so a stray tap cannot discard typed text.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogContent);
        setDialogLp(dialog);

        etPhone = (EditText) dialogContent.findViewById(ResourcesUtils.getId(context, "etPhone"));
        etContent = (EditText) dialogContent.findViewById(ResourcesUtils.getId(context, "etContent"));
        movieBg = (ImageView) dialogContent.findViewById(ResourcesUtils.getId(context, "img"));
        selectBg = (ImageView) dialogContent.findViewById(ResourcesUtils.getId(context, "select_img"));
        tvRight = (TextView) dialogContent.findViewById(ResourcesUtils.getId(context, "tv_right"));
        tvTitle = (TextView) dialogContent.findViewById(ResourcesUtils.getId(context, "tv_title"));
        tvBack = (TextView) dialogContent.findViewById(ResourcesUtils.getId(context, "tv_back"));

        tvTitle.setText("意见反馈");
        // This grey, disabled start matches what the watcher sets for empty text, because the
        // content field starts empty and the watcher runs only on a change.
        tvRight.setTextColor(Color.parseColor("#CCCCCC"));
        tvRight.setText("提交");
        tvRight.setEnabled(false);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text of only spaces passes the watcher but is rejected here after trimming: a
                // toast is shown and nothing is sent.
                if (etContent.getText().toString().trim().isEmpty()) {
                    ToastUtils.showLongToast(context, "反馈信息不能为空");
                    return;
                }
                // upData only sends the request. The dialog is dismissed and the form cleared at
                // once, without waiting for the reply, and the placeholder replaces the preview so
                // the next opening starts blank.
                if (dialog != null && dialog.isShowing()) {
                    upData(context, etPhone.getText().toString().trim(), etContent.getText().toString().trim(), imgBase64Data);
                    dialog.dismiss();
                    etPhone.setText("");
                    etContent.setText("");
                    imgBase64Data = "";
                    movieBg.setVisibility(View.VISIBLE);
                    selectBg.setVisibility(View.GONE);
                }
            }
        });
        // Back only dismisses, so the typed text and any picked image stay in place the next time
        // this dialog is shown.
        tvBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // Both the placeholder and the preview open the picker, so tapping a preview replaces the
        // chosen image.
        movieBg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPhotoTakePopFragment();
            }
        });
        selectBg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPhotoTakePopFragment();
            }
        });
        // 添加文本的监听
        etContent.addTextChangedListener(mContentWatcher);
        return dialog;
    }

    /**
     * Sends phone, content and img; a null or empty image becomes "". Only statusCode 1 gives
     * feedback to the user, and any other result is silent.
     */
    public static void upData(Activity activity, String phone, String content, String imgBase64) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("content", content);
        params.put("img", imgBase64 != null && !imgBase64.isEmpty() ? imgBase64 : "");
        FloatHttpSevice.upFeedBack(params, new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // A body that is empty or not a JSON object throws inside this try and is only
                    // printed, so the user sees no message.
                    if (JSON.parseObject(response.body()).getIntValue("statusCode") == Keys.KEY_SUCCESS) {
                        ToastUtils.showLongToast(activity, "反馈成功");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private static void showPhotoTakePopFragment() {
        startImagePick();

    }

    /**
     * Uses mContext, which is null until createDialog runs. Request code 2 must match the check in
     * onActivityResult. Below KitKat a generic content chooser is used; from KitKat on the pick
     * comes from the external image store.
     */
    public static void startImagePick() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            mContext.startActivityForResult(
                    Intent.createChooser(intent, "选择图片"), 2);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            intent.setType("image/*");
            mContext.startActivityForResult(
                    Intent.createChooser(intent, "选择图片"), 2);
        }
    }

    /**
     * Resolves a file path in three steps: the non-standard Uri lookup, then the content resolver,
     * then the raw Uri path. A true isTackphoto always uses the raw path; onActivityResult, the
     * only caller, passes false.
     */
    private static void startActionCrop(Uri data, boolean isTackphoto)
            throws Exception {
        String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(data);

        // 如果是标准Uri
        if (TextUtils.isEmpty(thePath)) {
            thePath = ImageUtils.getAbsoluteImagePath(mContext, data);

        }
        if (TextUtils.isEmpty(thePath)) {
            thePath = data.getPath();
        }
        if (isTackphoto) {
            thePath = data.getPath();
        }

        // The placeholder is swapped for the preview view before the background decode finishes,
        // so the preview stays empty or shows the earlier image until the new bitmap is posted.
        movieBg.setVisibility(View.GONE);
        selectBg.setVisibility(View.VISIBLE);
        // thePath is reassigned above, so the anonymous Runnable needs this final copy.
        final String finalThePath = thePath;
        try {
            AppOperator.runOnThread(new Runnable() {
                public void run() {
                    // The preview is decoded here, off the UI thread, at about 1024 px a side at
                    // most; only setting it is posted back to the UI thread.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first pass reads only the image size into outWidth and outHeight,
                    // without allocating pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(finalThePath, options);
                    // Uses integer division. A 3000x2000 image gives 3000/1024 = 2, so the decode
                    // asks for half size; an 800x600 image gives 0, which is raised to 1 for full
                    // size.
                    options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1024);
                    options.inJustDecodeBounds = false;
                    // decodeFile returns null for a file it cannot decode, and setImageBitmap with
                    // null clears the preview.
                    final Bitmap bitmap = BitmapFactory.decodeFile(finalThePath, options);
                    HttpUtils.runOnUiThread(new Runnable() {
                        public void run() {
                            selectBg.setImageBitmap(bitmap);
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs on the calling thread while the preview decodes in the background; the preview
        // reads the uncompressed file at thePath, not this result.
        protraitPath = ApiUtils.compressImage(thePath, 90);

        protraitFile = new File(protraitPath);
        // If no file exists at the returned path, the image is encoded from the Uri's raw path
        // instead.
        if (!protraitFile.exists()) {
            protraitPath = data.getPath();
        }
        // Overwrites any earlier image, so only the latest pick is sent with the next submit.
        imgBase64Data = ImageUtils.imageToBase64(protraitPath);
    }

    /**
     * Zero decor padding plus MATCH_PARENT on both axes lets the dialog window cover the whole
     * screen. With no window, nothing changes.
     */
    private static void setDialogLp(Dialog dialog) {
        Window win = dialog.getWindow();
        if (win != null) {
            win.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            win.setAttributes(lp);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick returns here and leaves any earlier image and preview unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Other request codes are ignored, so the host can forward every result here. Any
        // exception while resolving, compressing or encoding, including a result with no Intent,
        // ends in a short toast and no new image.
        if (requestCode == 2) {
            try {
                startActionCrop(data.getData(), false);// 选图后剪切
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShortToast(mContext, "相机未知错误");
            }
        }

    }

    /**
     * Set once when the class loads from the external storage root, a separator, SAVEFOLDER and a
     * separator, so a root of /sdcard gives /sdcard/fair/. SAVEFOLDER is declared above the static
     * block, so it is already assigned when the block runs; declared below it, the path would
     * contain null.
     */
    public static String FILE_SAVEPATH;
    public static String SAVEFOLDER = "fair";
    static {
        FILE_SAVEPATH = Environment.getExternalStorageDirectory()
                + File.separator + SAVEFOLDER + File.separator;
    }
}
