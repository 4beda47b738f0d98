package com.quaratia.gamesdk.utils;

import android.os.Environment;

import java.io.File;

/**
 * File helpers for the cache folders.
 */
public class FileUtil {

    /**
     * 是否有外部存储
     */
    public static boolean ExistSd() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 删除文件夹下的所有文件和子文件夹，文件夹本身保留
     */
    public static void delAllFile(String path) {
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                delAllFile(file.getAbsolutePath());
            }
            file.delete();
        }
    }
}
