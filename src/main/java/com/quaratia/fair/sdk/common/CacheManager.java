/*
 * Builds and manages a fixed set of cache directories through one lazily created singleton.
 * getCacheDir derives every path: the external storage directory plus the shared root name when
 * FileUtil.ExistSd() is true, otherwise the app's internal files directory, then a subfolder
 * chosen by cache type. initCacheFolderByName can replace the root name before initCacheFolder
 * creates the folders and a .nomedia marker in the root. clearAllCache runs clearAllFiles on a new
 * thread to delete cache contents.
 */
package com.quaratia.fair.sdk.common;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/*
 * 缓存管理
 */
public class CacheManager {
    /**
     * 根目录
     */
    public final static int ROOT = -1;
    /**
     * 缓存目录
     */
    public final static int CACHE_FOLDER = 0;
    /**
     * 更新文件
     */
    public final static int CACHE_TYPE_APP = 1;
    /**
     * 图片文件
     */
    public final static int CACHE_TYPE_PIC = 2;
    /**
     * 文档
     */
    public final static int CACHE_TYPE_DOC = 3;
    /**
     * 视频
     */
    public final static int CACHE_TYPE_VIDEO = 4;

    /**
     * Mutable and static, so a root set by initCacheFolderByName changes every later path and also
     * serves as the log tag; it is not used when paths fall back to internal storage.
     */
    private static String DIR_ROOT = "/fair";
    /**
     * 缓存文件夹
     */
    private final static String DIR_CACHE = "/cache";
    /**
     * 新品更新文件夹
     */
    private final static String DIR_UPDATA = "/updata";
    /**
     * 图片文件夹
     */
    private final static String DIR_PIC = "/pic";
    /**
     * 文档文件夹
     */
    private final static String DIR_DOC = "/doc";
    /**
     * 视频文件夹
     */
    private final static String DIR_VIDEO = "/video";

    /**
     * Holder class: the JVM builds sManager only once, the first time getInstance touches Holder.
     */
    private static class Holder {
        private static final CacheManager sManager = new CacheManager();
    }

    private CacheManager() {
    }

    public static final CacheManager getInstance() {
        return Holder.sManager;
    }

    public void initCacheFolderByName(Context app, String root_name) {
        // A null or empty name keeps the current root, such as "/fair".
        if (!TextUtils.isEmpty(root_name)) {
            DIR_ROOT = "/" + root_name;
        }
        initCacheFolder(app);
    }

    public void initCacheFolder(Context app) {
        Log.v(DIR_ROOT, "开始初始化缓存！");
        // ROOT is left out because it maps to the base directory itself; mkdirs on each subfolder
        // also creates that base.
        int[] cacheTypes = {CACHE_FOLDER, CACHE_TYPE_APP, CACHE_TYPE_PIC, CACHE_TYPE_DOC, CACHE_TYPE_VIDEO};
        for (int i : cacheTypes) {
            String cacheFolder = getCacheDir(app, i);
            File f = new File(cacheFolder);
            if (!f.exists()) {
                f.mkdirs();
            }
        }
        // 根目录添加一个隐藏文件，这样相册就不会显示下面的文件了
        String rootFolder = getCacheDir(app, ROOT);
        // Created after the loop, since making the subfolders has already made the root exist.
        File f = new File(rootFolder, ".nomedia");
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取缓存路径：外部储存卡存在时返回外部储存路径，否则返回手机内置目录
     */
    public static String getCacheDir(Context app, int cacheType) {
        String dir;
        // Example: with external storage and root "/fair", CACHE_TYPE_PIC gives
        // <external>/fair/pic; without it, <filesDir>/pic. ROOT or any unlisted type appends
        // nothing.
        if (FileUtil.ExistSd()) {
            dir = Environment.getExternalStorageDirectory().getAbsolutePath() + DIR_ROOT;
        } else {
            dir = app.getFilesDir().getAbsolutePath();
        }
        // 根据类型拼接子目录
        switch (cacheType) {
            case CACHE_FOLDER:
                dir += DIR_CACHE;
                break;
            case CACHE_TYPE_APP:
                dir += DIR_UPDATA;
                break;
            case CACHE_TYPE_PIC:
                dir += DIR_PIC;
                break;
            case CACHE_TYPE_DOC:
                dir += DIR_DOC;
                break;
            case CACHE_TYPE_VIDEO:
                dir += DIR_VIDEO;
                break;
        }
        Log.d(DIR_ROOT, "文件路径：" + dir);
        return dir;
    }

    //清除缓存
    public void clearAllCache(final Application application) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the calling thread; the boolean result of clearAllFiles is discarded.
                clearAllFiles(application, CACHE_FOLDER);
            }
        }).start();
    }

    /*
     * 清除指定类型的缓存目录和手机内置目录下的文件
     */
    public synchronized boolean clearAllFiles(Application app, int cache_type) {
        // The method is synchronized on the singleton, so two clears never overlap; elapsed time
        // is logged in whole seconds because long division truncates, so 1500 ms logs 1.
        Long time = System.currentTimeMillis();

        if (FileUtil.ExistSd()) {
            String sdFilePath = getCacheDir(app, cache_type);
            FileUtil.delAllFile(sdFilePath);
        }

        // The internal files directory is cleared whatever cache_type is and whether or not
        // external storage exists.
        String phoneFilePath = app.getFilesDir().getAbsolutePath();
        FileUtil.delAllFile(phoneFilePath);

        time = (System.currentTimeMillis() - time) / 1000;
        Log.d(DIR_ROOT, "清除缓存完毕，用时" + time + "秒");
        // Always returns true.
        return true;
    }
}
