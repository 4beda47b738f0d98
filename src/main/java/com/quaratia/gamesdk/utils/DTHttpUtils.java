/*
 * Sends GET or JSON POST requests synchronously through HttpUtils.execute on the calling thread,
 * then reduces the Response to its body with the one rule in body(). Any status other than exactly
 * 200 is logged and turned into null, including the -1 that execute reports for a network failure,
 * so a null check is all a caller needs.
 */
package com.quaratia.gamesdk.utils;

import com.quaratia.httputils.model.Response;
import com.quaratia.httputils.utils.HttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking HTTP calls for background threads, over the SDK's HTTP layer; each returns the response
 * body, or null when the server cannot be reached or answers with an error status.
 */
public class DTHttpUtils {

    public static String sendByGet(String url, Map<String, Object> params) {
        StringBuilder query = new StringBuilder();
        try {
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    // Adds '&' only before the second and later pairs and encodes keys and values
                    // as UTF-8; a null value becomes the text "null". For example, a map that
                    // iterates a=1 then b="x y" gives a=1&b=x+y.
                    query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            LogUtils.e("sendByGet " + url + " : " + e);
            return null;
        }
        // With no pairs the URL goes out unchanged, without a trailing '?'.
        return body(HttpUtils.execute(query.length() == 0 ? url : url + "?" + query, null, null));
    }

    public static String sendByPost(String url, String json) {
        return body(HttpUtils.execute(url, null, json));
    }

    private static String body(Response<String> response) {
        // A 201 or 204 also gives null here, since only HTTP_OK passes.
        if (response.code() != HttpURLConnection.HTTP_OK) {
            LogUtils.e("http " + response.code() + " " + response.message());
            return null;
        }
        return response.body();
    }
}
