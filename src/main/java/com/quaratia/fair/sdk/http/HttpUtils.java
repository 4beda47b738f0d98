/*
 * Builds requests for the platform API. initHttp stores the app key, secret, channel codes and
 * version name in statics. Each send method copies the params, builds signed headers from them and
 * passes the full URL to the request library. GET puts params in the query string, POST sends the
 * JSON text as the body and signs its parsed fields, and getSync blocks until it has a Response.
 * initHttp has to run first, or the headers carry a null key and secret.
 */
package com.quaratia.fair.sdk.http;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.quaratia.fair.sdk.common.ToothlessSign;
import com.quaratia.fair.sdk.constants.Constants;
import com.quaratia.fair.sdk.constants.Keys;
import com.quaratia.httputils.callback.StringCallback;
import com.quaratia.httputils.model.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 平台接口请求：Constants.BASE_URL + path，带公共 header 和签名
 */
public class HttpUtils {

    private static String mAppKey;
    private static String mAppSecret;
    private static String mChannelCode;
    private static String mMediaChannelCode;
    private static String mVersionName;

    public static void initHttp(Application app, String debug, String appKey, String appSecret, String channelCode, String mediaChannelCode, String versionName) {
        mAppKey = appKey;
        mAppSecret = appSecret;
        mChannelCode = channelCode;
        mMediaChannelCode = mediaChannelCode;
        mVersionName = versionName;
    }

    public static void sendByGet(String path, Map<String, Object> params, StringCallback callback) {
        // A null params map is treated as empty, and the caller's map is copied rather than used
        // directly.
        Map<String, Object> fields = params == null ? new HashMap<String, Object>() : new HashMap<String, Object>(params);
        com.quaratia.httputils.utils.HttpUtils.request(buildUrl(path, fields), buildHeaders(fields), null, callback);
    }

    public static void sendByPost(String path, String json, StringCallback callback) {
        // The JSON is parsed only to get the fields to sign; the body sent is the original text,
        // or "{}" when json is null.
        Map<String, Object> fields = json == null ? new HashMap<String, Object>() : new HashMap<String, Object>(JSON.parseObject(json));
        com.quaratia.httputils.utils.HttpUtils.request(Constants.BASE_URL + path, buildHeaders(fields), json == null ? "{}" : json, callback);
    }

    /**
     * 同步 GET，在调用线程执行（供后台线程使用）
     */
    public static Response<String> getSync(String path, Map<String, Object> params) {
        Map<String, Object> fields = params == null ? new HashMap<String, Object>() : new HashMap<String, Object>(params);
        return com.quaratia.httputils.utils.HttpUtils.execute(buildUrl(path, fields), buildHeaders(fields), null);
    }

    private static String buildUrl(String path, Map<String, Object> params) {
        // Path /a with {x=1, y=null} gives BASE_URL/a?x=1, because null values are skipped; pairs
        // follow HashMap iteration order.
        StringBuilder url = new StringBuilder(Constants.BASE_URL + path);
        char sep = '?';
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            try {
                url.append(sep).append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Java always supports UTF-8, so this branch is not expected to run.
                e.printStackTrace();
            }
            // sep becomes & after the first pair, even when that pair's encoding failed.
            sep = '&';
        }
        return url.toString();
    }

    /**
     * 签名：请求参数加 oappkey 和 timestamp，按 key 排序后拼接 appSecret 做 MD5
     */
    private static Map<String, String> buildHeaders(Map<String, Object> fields) {
        // One timestamp is used in both the signed map and the header, so the two always match.
        String timestamp = String.valueOf(System.currentTimeMillis());
        // The sign map is a copy, so adding the app key and timestamp changes neither the URL nor
        // the body.
        Map<String, Object> signMap = new HashMap<String, Object>(fields);
        signMap.put(Keys.KEY_APP_KEY, mAppKey);
        signMap.put("timestamp", timestamp);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put(Keys.KEY_APP_KEY, mAppKey);
        headers.put(Keys.KEY_CHANNEL_CODE, mChannelCode);
        headers.put(Keys.KEY_MEDIA_CHANNEL_CODE, mMediaChannelCode);
        headers.put("versionName", mVersionName);
        headers.put("osType", Constants.APP_OS_TYPE);
        headers.put("deviceId", Constants.HEADER_DEVICEID);
        headers.put("token", Constants.HEADER_TOKEN);
        headers.put("timestamp", timestamp);
        // The sign covers the request fields plus the app key and timestamp, and none of the other
        // headers.
        headers.put("sign", ToothlessSign.getSign(signMap, null, mAppSecret));
        return headers;
    }
}
