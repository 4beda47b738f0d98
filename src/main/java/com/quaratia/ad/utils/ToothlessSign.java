/*
 * Builds request signatures: parameters are joined in key order as key=value& pairs, the API key
 * is appended, and the text is passed to MD5Util.md5Encode and uppercased. The map overload does
 * the work, the JSON overload converts through toMap first, and the raw-string overload signs
 * data, an ampersand and the key directly. Every failure is caught, so callers get an empty string
 * rather than an exception.
 */
package com.quaratia.ad.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签名工具类
 *
 */

public class ToothlessSign {
    /**
     * 签名校验
     *
     * @param paramMap  参与签名的参数
     * @param keyString 不参与签名的key 多个英文逗号隔开
     * @param apiKey    接口提供得key
     * @return sign
     */
    public static String getSign(Map<String, Object> paramMap, String keyString, String apiKey) {
        // Excluded keys are removed from the caller's own map, so the map comes back without them.
        if (!TextUtils.isEmpty(keyString) && paramMap != null) {
            String[] keys = keyString.split(",");
            for (String key : keys) {
                paramMap.remove(key);
            }
        }
        StringBuffer stringBuffer = new StringBuffer();

        if (paramMap != null) {
            // The TreeMap sorts entries by key, so {b=2, a=1} with apiKey K signs a=1&b=2&K
            // whatever the insertion order; entries with a null value are skipped.
            Set<Map.Entry<String, Object>> set = new TreeMap<>(paramMap).entrySet();

            Iterator<Map.Entry<String, Object>> iterator = set.iterator();
            Map.Entry<String, Object> mapEntry;
            while (iterator.hasNext()) {
                mapEntry = iterator.next();
                if (mapEntry.getKey() != null && mapEntry.getValue() != null) {
                    stringBuffer.append(mapEntry.getKey()).append('=')
                            .append(mapEntry.getValue()).append('&');
                }
            }
        } else {
            // A null map signs as &K, while an empty map signs as just K, so the two produce
            // different signatures.
            stringBuffer.append("&");
        }
        stringBuffer.append(apiKey);

        String sData = "";
        // If hashing throws, the empty string set above is returned.
        try {
            sData = MD5Util.md5Encode(stringBuffer.toString()).toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sData;
    }


    /**
     * 签名校验
     *
     * @param jsonParam JSON 格式参数
     * @param keyString 不参与签名的key 多个英文逗号隔开
     * @param apiKey    接口提供得key
     * @return sign
     */
    public static String getSign(String jsonParam, String keyString, String apiKey) {
        try {
            // toMap catches parse errors and returns an empty map, so malformed JSON signs as the
            // API key alone instead of reaching the catch below.
            Map<String, Object> paramMap = toMap(jsonParam);
            return getSign(paramMap, keyString, apiKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public static String getSign(String data, String apiKey) {
        // Null or empty data is signed as &K for apiKey K.
        if (TextUtils.isEmpty(data)) {
            data = "";
        }
        data = data + "&" + apiKey;
        String sData = "";
        try {
            sData = MD5Util.md5Encode(data).toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sData;
    }

    /**
     * json转map
     */
    public static Map<String, Object> toMap(String jsonStr) {
        // Values are stored as JSONObject.get returns them, so nested objects and arrays are later
        // signed through their toString form; if parsing fails, the map comes back empty.
        Map<String, Object> data = new HashMap<String, Object>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            Iterator ite = jsonObject.keys();
            while (ite.hasNext()) {
                String key = ite.next().toString();
                Object value = jsonObject.get(key);
                data.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }
}
