/*
 * Builds the fixed update path as a file Uri: the external storage root, then
 * /download/fair_data/, then fair_update.apk. getUpApkDir returns the file itself, not its folder.
 */
package com.quaratia.fair.sdk.update.utils;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * 更新包的存放位置
 */
public class FileUtil {

    public static final String APK_DIR = "/download/fair_data/";
    public static final String APK_NAME = "fair_update.apk";

    public static Uri getUpApkDir() {
        return Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + APK_DIR + APK_NAME));
    }
}
