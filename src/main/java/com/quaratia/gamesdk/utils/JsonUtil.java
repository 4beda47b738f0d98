/*
 * Helps with the server's JSON reply shape and reads or writes JSON text files. In a reply,
 * statusCode 1 means success and clientMessage carries a message for display. netErrorJson and
 * serverErrorJson build fallback replies in that shape, which getResultMessage uses when a reply
 * is empty or unreadable. The file helpers return false or an empty string on failure instead of
 * throwing.
 */
package com.quaratia.gamesdk.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	public JsonUtil() {
		
	}
	
	public static String netErrorJson(){
		JSONObject json=new JSONObject();
		try {
			// Neither 400 nor 500 equals 1, so getJsonSuccess reports false for both fallback
			// replies.
			json.put("statusCode", 400);
			json.put("clientMessage", "网络异常");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	public static String serverErrorJson(){
		JSONObject json=new JSONObject();
		try {
			json.put("statusCode", 500);
			json.put("clientMessage", "服务器异常");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public static boolean getJsonSuccess(String JsonStr){
		int statusCode = 0;
		Log.d("JsonUtil","JsonStr:"+JsonStr);

		// Null or empty input counts as failure before any parsing.
		if(TextUtils.isEmpty(JsonStr)){
			return false;
        }
        // optInt gives 0 for a missing or non-numeric statusCode. Only a reply whose statusCode is
        // 1 succeeds; for example, {"statusCode":200} gives false.
        try {
            // 将字符串解析成json对象
            JSONObject responseJSON = new JSONObject(JsonStr);
            // 返回状态
            statusCode = responseJSON.optInt("statusCode");
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return statusCode == 1;
    }

	public static String getResultMessage(String FailResult){
		String clientMessage = "";
		Log.e("JsonUtil","FailResult:"+FailResult);

		// An empty reply is treated as a network error, so its clientMessage is returned.
		if(TextUtils.isEmpty(FailResult)){
            FailResult = netErrorJson();
        }
		try {
			//将字符串解析成json对象
			JSONObject responseJSON=new JSONObject(FailResult);
            //返回网络消息
            clientMessage = responseJSON.getString("clientMessage");
        } catch (JSONException e1) {
            e1.printStackTrace();
            // Invalid JSON or a missing clientMessage recurses with serverErrorJson. That reply
            // always has clientMessage, so the recursion stops after one level.
            return getResultMessage(serverErrorJson());
        }
        return clientMessage;
    }
	
	/**
     * json写入txt文件
     * @param jsonStr 要写入的json字符串
     * @param filePath 文件路径
     */
	public static boolean writeStrToJson(String jsonStr,String filePath){
		FileWriter fw = null;
        File file=new File(filePath);
        try {
            // FileWriter truncates an existing file, and println adds a line separator after the
            // JSON.
            fw = new FileWriter(file);
            PrintWriter pw = new PrintWriter(fw);
            pw.println(jsonStr);
            pw.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // A failure on close returns false even after a successful write, because this return
            // in finally replaces the normal one.
            if(fw != null){
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return true;
	}
	/**
     * 从本地读取json到字符串
     * @param jsonPath 文件路径
     * @return String
     */
    public  static String getJsonToStr(String jsonPath){
    	File file=new File(jsonPath); 
        BufferedReader read = null;
        String filejson="";
        // A missing file returns "" without opening anything.
        if(file.exists()){
        	try {
        		read = new BufferedReader(new FileReader(jsonPath));
                String line = null;
                StringBuffer strb = new StringBuffer();
                while((line = read.readLine()) != null){
                    // Each line gets "\r\n" appended whatever separator the file used. The result
                    // therefore always ends with CRLF and can differ from the bytes on disk.
                    strb.append(line + "\r\n");
                }
                filejson = strb.toString();
                System.out.println("json文件里数据："+filejson);

            } catch (IOException e) {
                // On a read error, filejson keeps its empty initial value, because it is only
                // assigned after the loop finishes.
                e.printStackTrace();
            } finally{
                try {
                    if(read != null)
                        read.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else{
        	return "";
        }
         
        return filejson == null ? "" : filejson;
    }
}
