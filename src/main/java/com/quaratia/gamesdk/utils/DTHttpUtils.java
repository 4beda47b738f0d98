package com.quaratia.gamesdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking HTTP calls for background threads; each returns the response body, or null when the
 * server cannot be reached or answers with an error status.
 */
public class DTHttpUtils {

    private static final int TIMEOUT = 10000;

    public static String sendByGet(String url, Map<String, Object> params) {
        try {
            StringBuilder query = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                }
            }
            HttpURLConnection conn = open(query.length() == 0 ? url : url + "?" + query);
            conn.setRequestMethod("GET");
            return read(conn);
        } catch (Exception e) {
            LogUtils.e("sendByGet " + url + " : " + e);
            return null;
        }
    }

    public static String sendByPost(String url, String json) {
        try {
            HttpURLConnection conn = open(url);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
            return read(conn);
        } catch (Exception e) {
            LogUtils.e("sendByPost " + url + " : " + e);
            return null;
        }
    }

    private static HttpURLConnection open(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        return conn;
    }

    private static String read(HttpURLConnection conn) throws Exception {
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LogUtils.e("http " + conn.getResponseCode() + " " + conn.getURL());
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
