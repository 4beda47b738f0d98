/*
 * Downloads one update package on a new background thread to the fixed file from FileUtil, and
 * hands progress fractions to a listener on the main thread. A client binds with download_url in
 * the intent and reaches the service through DownloadBinder. The download starts when the client
 * sets the listener, so every setOnProgressListener call starts another download into the same
 * file.
 */
package com.quaratia.fair.sdk.update.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.quaratia.fair.sdk.update.utils.FileUtil;
import com.quaratia.fair.sdk.update.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 绑定后设置监听即开始下载 intent 中 download_url 的安装包，进度（0~1）在主线程交给监听
 */
public class DownloadService extends Service {

    private final DownloadBinder binder = new DownloadBinder();
    /**
     * Tied to the main looper, so progress callbacks always run on the UI thread, whichever thread
     * posts them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnProgressListener onProgressListener;
    /**
     * Set in onBind and read by the download thread. If the extra is absent, new URL fails and the
     * failure is only logged.
     */
    private String url;

    public interface OnProgressListener {
        void onProgress(float fraction);
    }

    public class DownloadBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url);
            }
        }).start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Android calls onBind once for a given intent and hands the cached binder to later
        // clients, so a later bind may leave this field unchanged.
        url = intent.getStringExtra("download_url");
        return binder;
    }

    private void download(String url) {
        HttpURLConnection conn = null;
        try {
            File apk = new File(FileUtil.getUpApkDir().getPath());
            apk.getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            // This is -1 when the server sends no length, and then only the final 1.0 is posted.
            long total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(apk);
            byte[] buf = new byte[4096];
            long done = 0;
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                done += n;
                // Example: with a total of 10000, reads of 4096 post 0.4096 and 0.8192. The last
                // chunk makes done equal total and posts nothing, which leaves 1.0 to the single
                // post after the loop.
                if (total > 0 && done < total) {
                    postProgress((float) done / total);
                }
            }
            out.close();
            in.close();
            postProgress(1.0f);
        } catch (Exception e) {
            LogUtil.i("ContentValues", "下载失败：" + e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void postProgress(final float fraction) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the runnable runs, not when it was posted.
                if (onProgressListener != null) {
                    onProgressListener.onProgress(fraction);
                }
            }
        });
    }
}
