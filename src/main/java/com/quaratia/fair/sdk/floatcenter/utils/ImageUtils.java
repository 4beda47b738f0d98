package com.quaratia.fair.sdk.floatcenter.utils;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

public class ImageUtils {

    /**
     * A file:// uri gives its path; any other uri gives null.
     */
    public static String getAbsolutePathFromNoStandardUri(Uri mUri) {
        if (mUri != null && "file".equals(mUri.getScheme())) {
            return mUri.getPath();
        }
        return null;
    }

    /**
     * Asks the content resolver for the image's file; null when it has none.
     */
    public static String getAbsoluteImagePath(Activity context, Uri uri) {
        String path = null;
        // try-with-resources closes the cursor when it is non-null and skips the close when the
        // query returns null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws if the DATA column is absent; the catch then leaves
                // path null.
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * The file's bytes as base64 text, "" when it cannot be read.
     */
    public static String imageToBase64(String path) {
        try {
            FileInputStream in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at end of file, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            // NO_WRAP keeps the text on one line, without the line breaks every 76 characters that
            // DEFAULT would add.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
