/*
 * Turns account server responses that carry a "statusCode" field into ResultDto or LoginRespDto
 * objects, builds fixed network and server error results, and reads or writes JSON text files. A
 * response counts as success when statusCode equals Keys.KEY_SUCCESS. On success the message comes
 * from "message" and the payload from "data"; on failure the text comes from "clientMessage".
 * Parse errors are never thrown. Depending on the method, they become a 500 result, null, an empty
 * string or false.
 */
package com.quaratia.fair.sdk.account.common;

import android.text.TextUtils;

import com.quaratia.fair.sdk.api.dto.ResultDto;
import com.quaratia.fair.sdk.api.dto.resp.LoginRespDto;
import com.quaratia.fair.sdk.common.DTLog;
import com.quaratia.fair.sdk.constants.Keys;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理json数据的类
 * 
 *
 */
public class AcJsonUtil {


    /**
     * Fixed 404 result, returned by getResult whenever the body is empty, so no body is treated as
     * a network failure.
     */
    public static ResultDto netErrorResult() {
        ResultDto result = new ResultDto();
        result.setStatusCode(404);
        result.setMessage("网络异常");
        return result;
    }

    /**
     * The same 404 error as JSON text, stored under "clientMessage" so that getResultMessage can
     * read it back.
     */
    public static String netErrorJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("statusCode", 404);
            jsonObject.put("clientMessage", "网络异常");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static ResultDto serverErrorResult() {
        ResultDto result = new ResultDto();
        result.setStatusCode(500);
        result.setMessage("服务器异常");
        return result;
    }


    /**
     * An empty json gives 404. Malformed JSON, a missing statusCode, or a success response without
     * a "data" object gives 500. Failure results carry no data.
     */
    public static ResultDto getResult(String json) {
        if (TextUtils.isEmpty(json)) {
            return netErrorResult();
        }
        ResultDto result = new ResultDto();
        try {
            JSONObject jsonObject = new JSONObject(json);
            int statusCode = jsonObject.getInt("statusCode");
            if (statusCode == Keys.KEY_SUCCESS) {
                String msg = jsonObject.optString("message");
                result.setStatusCode(statusCode);
                result.setMessage(msg);
                // The payload is kept as a JSON string, and callers parse it themselves.
                result.setData(jsonObject.getJSONObject("data")
                        .toString());
            } else {
                String msg = jsonObject.optString("clientMessage");
                result.setStatusCode(statusCode);
                result.setMessage(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return serverErrorResult();
        }
        return result;

    }


    /**
     * token, uid and isCertified are required, and if any is missing the method returns null, so
     * callers must check for null. A missing phone becomes "" and a missing createDate becomes 0.
     */
    public static LoginRespDto getLoginResult(String json) {
        LoginRespDto result = new LoginRespDto();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject data = jsonObject.getJSONObject("data");
            result.setToken(data.getString("token"));
            result.setUid(data.getString("uid"));
            result.setPhone(data.optString("phone"));
            result.setCreateDate(data.optLong("createDate"));
            result.setCertified(data.getBoolean("isCertified"));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

    /**
     * 读取data中的obj字段
     *
     * @param json
     * @return
     */
    public static String getOrderInfo(String json) {
        // Stays "" when the JSON cannot be parsed or has no "data" object.
        String orderInfo = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject data = jsonObject.getJSONObject("data");
            orderInfo = data.optString("obj");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return orderInfo;
    }

    public static String mapToJsonStr(Map<String, Object> map) {
        // Each map entry becomes a top-level key, and the values are converted by JSONObject.
        JSONObject jsonObject = new JSONObject(map);
        return jsonObject.toString();
    }

    /**
     * True only for parseable JSON whose statusCode equals KEY_SUCCESS. A missing statusCode reads
     * as 0.
     */
    public static boolean getJsonSuccess(String json) {
        DTLog.d("JsonStr:" + json);
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        int optInt = 0;
        try {
            JSONObject jsonObject = new JSONObject(json);
            optInt = jsonObject.optInt("statusCode");
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return optInt == Keys.KEY_SUCCESS;
    }

    /**
     * Empty input is replaced by netErrorJson, so the network-error text comes back. Unparseable
     * input is returned unchanged as the message, and a missing clientMessage gives "".
     */
    public static String getResultMessage(String json) {
        DTLog.e("FailResult:" + json);
        if (TextUtils.isEmpty(json)) {
            json = netErrorJson();
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.optString("clientMessage");
        } catch (JSONException e) {
            e.printStackTrace();
            return json;
        }
    }
    
    /**
     * 将json字符写入本地文件
     * @param str
     * @param filePath
     */
    public static boolean writeStrToJson(String str,String filePath) {
    	// Becomes true only after the write and flush succeed, and a failed close turns it back to
    	// false.
    	boolean flag = false; 
    	File file = new File(filePath);  
    	FileWriter fileWriter = null;
    	try {  
    	    // FileWriter truncates an existing file, so the file ends up holding only str plus a
    	    // line separator.
    	    fileWriter = new FileWriter(file);  
    	    PrintWriter printWriter = new PrintWriter(fileWriter);  
    	    printWriter.println(str);  
    	    printWriter.flush();  
    	    flag = true;  
    	} catch (IOException e) {  
    	    e.printStackTrace();  
    	} finally {  
    	    try {  
    	        if (fileWriter != null) {
    	            fileWriter.close();  
    	        }
    	    } catch (IOException e) {  
    	        e.printStackTrace();  
    	        flag = false;
    	    }  
    	}
    	return flag;
   		
    }
    
    
    /**
     * Returns "" when the file does not exist or a read fails. Every line gets "\r\n" appended,
     * including the last, so lines a and b come back as "a\r\nb\r\n".
     */
    public static String getJsonToStr(String filePath) {    
        File file = new File(filePath);    
        String jsonStr = "";
        BufferedReader read = null;  
        try {    
            if (file.exists()) {    
                read=new BufferedReader(new FileReader(filePath));    
                StringBuffer buf=new StringBuffer();    
                String line;    
                while ((line = read.readLine()) != null) {    
                    buf.append(line+"\r\n");    
                }    
                jsonStr = buf.toString();    
                // Prints the whole file content to standard output.
                System.out.println("json文件里数据："+jsonStr);    
            }    
        } catch (IOException e) {    
            e.printStackTrace();    
        }finally{  
            try {  
                if (read != null) {
                    read.close();  
                }
            } catch (IOException e) {  
                e.printStackTrace();  
            }  
        } 
        return jsonStr;
    }
    
}
