/*
 * File helpers that check whether external storage is mounted, create a file along with any
 * missing parent directories, and empty a directory tree while keeping its root.
 */
package com.quaratia.fair.sdk.common;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 外部存储是否可用
     */
    public static boolean ExistSd() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 创建文件（连同上级目录）
     */
    public static boolean createFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        // getParentFile is null for a bare name such as "a.txt", so no directory is made and the
        // file is created relative to the working directory.
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 删除目录下的全部文件和子目录，目录本身保留
     */
    public static void delAllFile(String path) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        // listFiles is null when the path is not a directory or cannot be read, so such a path is
        // a no-op.
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                // Children are removed first because File.delete fails on a directory that still
                // has entries.
                delAllFile(f.getAbsolutePath());
            }
            f.delete();
        }
    }
}
