/*
 * Turns base64 image text into a Bitmap and sets it on an ImageView; any decoding failure leaves
 * the view as it was.
 */
package com.quaratia.fair.sdk.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

/**
 * 图片显示
 */
public class ImageHelper {

    private Context context;

    public ImageHelper(Context context) {
        this.context = context;
    }

    /**
     * 显示 base64 图片（可带 data:image/...;base64, 前缀），解不出时不改动
     */
    public void displayByBase64(ImageView imageView, String base64) {
        if (imageView == null || TextUtils.isEmpty(base64)) {
            return;
        }
        try {
            // Everything after the first comma is kept, so "data:image/png;base64,AAA" becomes
            // "AAA"; text without a comma is used whole.
            String data = base64.contains(",") ? base64.substring(base64.indexOf(',') + 1) : base64;
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // decodeByteArray returns null for bytes that are not an image, and the old picture
            // then stays.
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            // Base64.decode throws IllegalArgumentException on bad input; it is only printed here.
            e.printStackTrace();
        }
    }
}
