/*
 * Builds and clears an app cache directory tree. getCacheDir resolves a base path and appends one
 * subfolder per cache type. With an SD card reported by FileUtil, the base is external storage
 * plus DIR_ROOT; otherwise it is the app's internal files dir. initCacheFolder creates each
 * subfolder plus a .nomedia marker in the root, and initCacheFolderByName first swaps the root
 * name. DIR_ROOT is shared static state, so the name must be set before paths are resolved or
 * folders created.
 */
package com.quaratia.gamesdk.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.quaratia.fair.sdk.common.FileUtil;

import java.io.File;
import java.io.IOException;

public class CacheUtil {
    public static final int CACHE_TYPE_APP = 1;//应用资源
    public static final int CACHE_TYPE_PIC = 2;//图片资源
    public static final int CACHE_TYPE_DOC = 3;//文档资源
    public static final int CACHE_TYPE_VIDEO = 4;//视频资源

    public static final int CACHE_FOLDER = 0;//缓存文件夹
    public static final int ROOT = -1;//缓存根目录

    /**
     * Not final: initCacheFolderByName replaces it. That changes every path getCacheDir returns
     * afterwards, as well as the log tag.
     */
    private static String DIR_ROOT = "/ecology";//缓存根目录
    private static final String DIR_CACHE = "/cache";
    private static final String DIR_UPDATA = "/updata";
    private static final String DIR_PIC = "/pic";
    private static final String DIR_DOC = "/doc";
    private static final String DIR_VIDEO = "/video";

    private CacheUtil() {
    }

    /**
     * The nested Holder creates the single instance on first call, relying on class loading for
     * thread-safe lazy initialization.
     */
    public static final CacheUtil getInstance() {
        return Holder.sManager;
    }

    /**
     * 设置目录名称
     */
    public void initCacheFolderByName(Context activity,String root_name){
        // A null or empty name keeps the current root. For example, "game" becomes "/game".
        if(!TextUtils.isEmpty(root_name)){
            DIR_ROOT = "/"+root_name;
        }
        initCacheFolder(activity);
    }

    public void initCacheFolder(Context activity) {
        Log.v(DIR_ROOT, "开始初始化缓存！");
        // ROOT is left out of this list. mkdirs on each subfolder creates the root as a parent
        // anyway.
        int cache_type[] = {CACHE_FOLDER, CACHE_TYPE_APP, CACHE_TYPE_PIC, CACHE_TYPE_DOC,CACHE_TYPE_VIDEO};
        for (int i : cache_type) {
            String cachePath = getCacheDir(activity, i);
            File dir = new File(cachePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

        }
        String rootPath = getCacheDir(activity, ROOT);
        // The .nomedia marker makes the Android media scanner skip this tree, so cached pictures
        // and videos stay out of media listings.
        File noMediaFile = new File(rootPath, ".nomedia");
        if (!noMediaFile.exists()) {
            try {
                noMediaFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //文件路径
    public static String getCacheDir(Context context, int cache_type) {
        String target_dir = null;
        // Without an SD card, DIR_ROOT is not appended. For example, CACHE_TYPE_PIC then resolves
        // to the internal files dir plus "/pic".
        if (FileUtil.ExistSd()) {
            target_dir = Environment.getExternalStorageDirectory().getAbsolutePath() + DIR_ROOT;
        } else {
            target_dir = context.getFilesDir().getAbsolutePath();
        }
        // ROOT and any unknown type match no case, so the bare base path is returned.
        switch (cache_type) {
            case CACHE_FOLDER:
                target_dir += DIR_CACHE;
                break;
            case CACHE_TYPE_APP:
                target_dir += DIR_UPDATA;
                break;
            case CACHE_TYPE_PIC:
                target_dir += DIR_PIC;
                break;
            case CACHE_TYPE_DOC:
                target_dir += DIR_DOC;
                break;
            case CACHE_TYPE_VIDEO:
                target_dir +=DIR_VIDEO;
                break;
        }
        Log.d(DIR_ROOT, "文件路径：" + target_dir);
        return target_dir;

    }

    /**
     * 清理所有缓存
     */
    public void clearAllCache(final Context context) {
        // Deletion runs on a new thread so the caller is not blocked, and the caller gets no
        // completion signal.
        new Thread(new Runnable() {

            @Override
            public void run() {
                clearAllFiles(context, CACHE_FOLDER);

            }
        }).start();
    }

    /**
     * 清理数据
     *
     * @param context    上下文
     * @param cache_type 清理类型
     */
    public synchronized boolean clearAllFiles(Context context, int cache_type) {

        // The method is synchronized on the singleton, so overlapping clears run one at a time.
        // The elapsed time is divided as a long, so a run under one second logs 0.
        Long time = System.currentTimeMillis();
        if (FileUtil.ExistSd()) {
            // 清除传入类型的缓存
            FileUtil.delAllFile(getCacheDir(context, cache_type));
        }
        // The internal files dir is wiped whatever the SD card state and whatever cache_type was
        // passed.
        String phoneFilePath = context.getFilesDir().getAbsolutePath();
        // 删除本地缓存
        FileUtil.delAllFile(phoneFilePath);
        time = (System.currentTimeMillis() - time) / 1000;
        Log.d(DIR_ROOT, "清除缓存完毕，用时" + time + "秒");
        // Returns true whatever FileUtil did.
        return true;

    }

    private static class Holder {
        private final static CacheUtil sManager = new CacheUtil();
    }

}
