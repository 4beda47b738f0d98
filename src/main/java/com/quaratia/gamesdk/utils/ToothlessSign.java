/*
 * Builds uppercase MD5 signatures for request parameters. The map form drops sensitive keys, sorts
 * the rest by key, joins them as key=value& pairs and appends the md5 key before hashing. The JSON
 * form turns the string into a map through toMap and then uses the map form. The plain-string form
 * hashes the string joined to the key with '&'. Any failure while hashing is printed and yields an
 * empty string.
 */
package com.quaratia.gamesdk.utils;

import android.text.TextUtils;

import com.quaratia.ad.utils.MD5Util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签名算法
 */

public class ToothlessSign {

    /**
     * 加密参数列表
     * <p>
     * 注意：
     * 1、若有敏感参数，请之前移除敏感参数(因为敏感参数仅在出于校验过程需要使用，后面不再使用，再次传递到服务段将暴露...)
     * 2、若无敏感参数，请null
     *
     * @param paramsMap  必填参数
     * @param securekeys 可选参数，表示参数内敏感参数的key
     * @param md5key     md5key
     */
    public static String getSign(Map<String, Object> paramsMap, String securekeys, String md5key) {

        // Sensitive keys are removed from the caller's own map, so they are gone from it after the
        // call; securekeys is split on commas with no trimming, e.g. "pwd,token".
        if (!TextUtils.isEmpty(securekeys) && paramsMap != null) {
            String[] keys = securekeys.split(",");
            for (String key : keys) {
                paramsMap.remove(key);
            }
        }

        StringBuffer buffer = new StringBuffer();

        TreeMap<String, Object> map;

        if (paramsMap != null) {
            // Copying into a TreeMap sorts keys in natural string order, so the signature does not
            // depend on the input map's order; entries with null values are skipped. Example:
            // {b=2, a=1} with key K hashes "a=1&b=2&K".
            map = new TreeMap<String, Object>(paramsMap);

            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    buffer.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
                }
            }
        } else {
            // With a null map the hashed text is "&" followed by the key, e.g. "&K", whereas an
            // empty map gives just "K".
            buffer.append("&");
        }

        buffer.append(md5key);

        String sign = "";
        try {
            sign = MD5Util.md5Encode(buffer.toString()).toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }

    /**
     * 加密参数列表
     * <p>
     * <p>
     * 注意：
     * 1、若有敏感参数，请之前移除敏感参数(因为敏感参数仅在出于校验过程需要使用，后面不再使用，再次传递到服务段将暴露...)
     * 2、若无敏感参数，请null
     *
     * @param json       必填参数
     * @param securekeys 可选参数，表示参数内敏感参数的key
     * @param md5key     md5key
     */
    public static String getSign(String json, String securekeys, String md5key) {
        String sign = "";
        try {
            // Malformed JSON yields an empty map from toMap, so the signature then covers only the
            // md5 key.
            Map<String, Object> map = toMap(json);
            sign = getSign(map, securekeys, md5key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }

    /**
     * 加密参数json字符串
     *
     * @param paramsStr 必填参数
     * @param md5key    md5key
     */
    public static String getSign(String paramsStr, String md5key) {

        // Null or empty input becomes "", so the hashed text is "&" plus the key, e.g. "&K".
        if (TextUtils.isEmpty(paramsStr)) paramsStr = "";

        paramsStr = paramsStr + "&" + md5key;

        String sign = "";
        try {
            sign = MD5Util.md5Encode(paramsStr).toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }

    /**
     * Copies the top-level keys of a JSON object into a HashMap; nested objects and arrays stay as
     * JSONObject or JSONArray values, and a parse error is printed and leaves the map empty.
     */
    public static Map<String, Object> toMap(String json) {
        Map<String, Object> data = new HashMap<String, Object>();

        JSONObject jsonObj = null;
        Iterator<String> ite;
        String key;
        try {
            jsonObj = new JSONObject(json);
            ite = jsonObj.keys();
            while (ite.hasNext()) {
                key = ite.next().toString();
                Object value = jsonObj.get(key);
                data.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }
}
