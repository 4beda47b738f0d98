/*
 * Recompresses a picked image into a new timestamped JPEG file for feedback.
 */
package com.quaratia.fair.sdk.floatcenter.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quaratia.fair.sdk.floatcenter.view.FeedbackView;

import java.io.File;
import java.io.FileOutputStream;

public class ApiUtils {

    /**
     * Writes the image as a JPEG of the given quality into FeedbackView.FILE_SAVEPATH and gives
     * that file's path ("" when the image cannot be read or written).
     */
    public static String compressImage(String filePath, int quality) {
        try {
            // decodeFile returns null for a missing or non-image file; compress then throws and
            // the catch returns "".
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            File dir = new File(FeedbackView.FILE_SAVEPATH);
            // The mkdirs result is ignored; if the folder still does not exist, FileOutputStream
            // throws and "" is returned.
            dir.mkdirs();
            // A millisecond timestamp gives calls made in different milliseconds different file
            // names.
            File out = new File(dir, "feedback_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream fos = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.close();
            return out.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
