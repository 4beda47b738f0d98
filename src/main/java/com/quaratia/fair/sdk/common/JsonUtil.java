/*
 * Turns server JSON replies into ResultDto objects and flags, and moves JSON text to and from
 * files. getResult maps an empty reply to a 404 network-error result and an unparsable one to a
 * 500 server-error result; otherwise it copies statusCode, along with either message and data or
 * clientMessage. getJsonSuccess and getResultMessage read single fields for callers that keep the
 * raw string. writeStrToJson and getJsonToStr back the file tasks.
 */
package com.quaratia.fair.sdk.common;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.quaratia.fair.sdk.api.dto.ResultDto;
import com.quaratia.fair.sdk.constants.Keys;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    public static ResultDto netErrorResult(){
        ResultDto result = new ResultDto();
        result.setStatusCode(404);
        result.setMessage("网络异常");
        return result;
    }

    /**
     * Uses the same clientMessage field as server failures, so getResultMessage can read it.
     */
    public static String netErrorJson(){
        JSONObject o = new JSONObject();
        try {
            o.put("statusCode",404);
            o.put("clientMessage","网络异常");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o.toString();
    }

    public static ResultDto serverErrorResult(){
        ResultDto result = new ResultDto();
        result.setStatusCode(500);
        result.setMessage("服务器异常");
        return result;
    }

    public static ResultDto getResult(String s) {
        // null or empty input is treated as a network failure.
        if (TextUtils.isEmpty(s)){ return JsonUtil.netErrorResult(); }
        ResultDto result = new ResultDto();
        JSONObject o;
        try {
            o = new JSONObject(s);
            // A missing or non-integer statusCode throws and ends in the 500 result.
            int statusCode = o.getInt("statusCode");
            // On success, a reply such as {"statusCode":<success
            // code>,"message":"ok","data":{"a":1}} gives data "{"a":1}"; a missing or non-object
            // data field throws, so the whole reply becomes a 500 result.
            if (statusCode == Keys.KEY_SUCCESS) {
                String msg =  o.optString("message");
                result.setStatusCode(statusCode);
                result.setMessage(msg);
                result.setData(o.getJSONObject("data").toString());
            }else {
                // Failure replies carry their text in clientMessage; a missing field gives an
                // empty message.
                String msg =  o.optString("clientMessage");
                result.setStatusCode(statusCode);
                result.setMessage(msg);
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return serverErrorResult();
    }

    public static Map<String,Object> convertJsonStrToMap(String jsonStr) {
        // Parsed with fastjson into a generic map; the empty Feature array adds no parser options.
        return JSON.parseObject(jsonStr,
                new TypeReference<Map<String, Object>>(){}, new Feature[0]);
    }

    public static boolean getJsonSuccess(String s) {
        DTLog.d("JsonStr:" + s);
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        int result;
        try {
            // optInt yields 0 for a missing or non-numeric statusCode instead of throwing.
            result = new JSONObject(s).optInt("statusCode");
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return result == Keys.KEY_SUCCESS;
    }

    public static String getResultMessage(String s) {
        DTLog.e("FailResult:" + s);
        if (TextUtils.isEmpty(s)) {
            // Empty input is replaced by the network-error JSON, so its message is returned.
            s = netErrorJson();
        }
        try {
            return new JSONObject(s).optString("clientMessage");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when the string is not valid JSON; the raw input is then returned as the
        // message.
        return s;
    }

    /**
     * 将Json字串写入到文件
     */
    public static boolean writeStrToJson(String jsonstr, String path) {
        // 将字串写入文件
        File f = new File(path);
        FileWriter fw = null;
        try {
            try {
                if (!f.exists()) {
                    f.createNewFile();
                }
                // Opening the writer truncates existing content, and println adds a line separator
                // after the text.
                fw = new FileWriter(f);
                PrintWriter out = new PrintWriter(fw);
                out.println(jsonstr);
                out.flush();
            } catch (Exception e){
                e.printStackTrace();
                return false;
            }finally {
                // If the writer was never opened, close throws, and the outer catch turns that
                // into false as well.
                fw.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * A missing file, read errors and close errors all give an empty string.
     */
    public static String getJsonToStr(String path) {
        File f = new File(path);
        BufferedReader read = null;
        if (f.exists()) {
            try {
                try {
                    read = new BufferedReader(new FileReader(path));
                    StringBuffer strb = new StringBuffer();
                    String s = "";
                    while ((s = read.readLine()) != null) {
                        // Every line gets \r\n appended, so a file holding "abc" plus a newline
                        // reads back as "abc\r\n".
                        strb.append(s + "\r\n");
                    }
                    String output = strb.toString();
                    System.out.println("json文件里数据：" + output);// 打印
                    return output;
                } catch (Exception e){
                    e.printStackTrace();
                }finally {
                    read.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
