/*
 * Runs HTTP requests over HttpURLConnection in two ways: execute blocks the calling thread and
 * returns a Response instead of throwing, while request runs execute on a shared cached thread
 * pool and posts each callback step to the main looper. Whether a body is given alone decides
 * between a JSON POST and a GET. Because onStart is queued on the main handler before the network
 * task is submitted, callbacks see onStart, then onSuccess or onError, then onFinish, all on the
 * main thread.
 */
package com.quaratia.httputils.utils;

import android.os.Handler;
import android.os.Looper;

import com.quaratia.httputils.callback.StringCallback;
import com.quaratia.httputils.model.Response;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 基于 HttpURLConnection 的网络请求，后台线程执行，结果回到主线程
 */
public class HttpUtils {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static Handler mainHandler;

    public static void runOnUiThread(Runnable runnable) {
        if (mainHandler == null) {
            // Created on first use and bound to the main looper, so posted work runs on the UI
            // thread whichever thread calls.
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }

    /**
     * 异步请求，body 为 null 时发 GET
     */
    public static void request(final String url, final Map<String, String> headers, final String body, final StringCallback callback) {
        if (callback != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onStart();
                }
            });
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Response<String> response = execute(url, headers, body);
                // Without a callback the request still goes out; only its result is dropped.
                if (callback == null) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any 2xx counts as success here, unlike DTHttpUtils, which accepts only
                        // 200; the -1 from a network failure goes to onError.
                        if (response.code() >= 200 && response.code() < 300) {
                            callback.onSuccess(response);
                        } else {
                            callback.onError(response);
                        }
                        callback.onFinish();
                    }
                });
            }
        });
    }

    /**
     * 同步请求（调用线程执行），网络异常时 code 为 -1
     */
    public static Response<String> execute(String url, Map<String, String> headers, String body) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Fifteen seconds each to connect and to read; a timeout throws and ends in the -1
            // response below.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (header.getValue() != null) {
                        conn.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            // The body must be written before getResponseCode, since reading the response ends the
            // request.
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                OutputStream os = conn.getOutputStream();
                os.write(body.getBytes("UTF-8"));
                os.close();
            }
            int code = conn.getResponseCode();
            // For 4xx and 5xx the body comes from the error stream, which may be null; text then
            // stays an empty string.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String text = "";
            if (in != null) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) > 0) {
                    buf.write(b, 0, n);
                }
                in.close();
                text = buf.toString("UTF-8");
            }
            return new Response<String>(text, code, conn.getResponseMessage());
        } catch (Exception e) {
            e.printStackTrace();
            return new Response<String>(null, -1, "网络异常");
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
