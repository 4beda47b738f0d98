/*
 * Helpers for a JSON result format with statusCode and clientMessage fields, plus plain text file
 * writing and reading. netErrorJson and serverErrorJson build fixed error objects that
 * getResultMessage falls back to when a reply is empty or unparseable, so it yields a message
 * string for any input.
 */
package com.quaratia.ad.utils;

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

/**
 * json 结果解析
 */
public class JsonUtil {

	public static String netErrorJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			// Yields {"statusCode":400,"clientMessage":...}; serverErrorJson builds the same shape
			// with 500.
			jsonObject.put("statusCode", 400);
			jsonObject.put("clientMessage", "网络异常");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	public static String serverErrorJson() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("statusCode", 500);
			jsonObject.put("clientMessage", "服务器异常");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * 成功返回为true，否则false
	 *
	 * @param JsonStr Json解析
	 * @return
	 */
	public static boolean getJsonSuccess(String JsonStr) {

		Log.d("JsonUtil", "JsonStr:" + JsonStr);

		if (TextUtils.isEmpty(JsonStr))
			return false;
		try {
			JSONObject jsonObject = new JSONObject(JsonStr);
			// optInt gives 0 for a missing or non-numeric field, so only a statusCode of 1 counts
			// as success; 200 returns false.
			return jsonObject.optInt("statusCode") == 1;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}


	/**
	 * 失败时，提示的消息
	 *
	 * @param resultJson Json解析
	 * @return
	 */
	public static String getResultMessage(String resultJson) {
		Log.e("JsonUtil", "FailResult:" + resultJson);
		if (TextUtils.isEmpty(resultJson)) {
			// An empty or null reply is treated as the network error object.
			resultJson = netErrorJson();
		}
		try {
			JSONObject jsonObject = new JSONObject(resultJson);
			return jsonObject.getString("clientMessage");
		} catch (JSONException e) {
			e.printStackTrace();
			// The recursion ends after one level, because the server error object always parses
			// and holds clientMessage.
			return getResultMessage(serverErrorJson());
		}
	}
	/**
	 * 写入一个json文件
	 *
	 * @param JsonStr  要写入的文档
	 * @param jsonPath 要写入的文档地址
	 */
	public static boolean writeStrToJson(String JsonStr, String jsonPath) {
		File jsonFile = new File(jsonPath);
		FileWriter JWrite = null;
		try {
			JWrite = new FileWriter(jsonFile);
			PrintWriter out = new PrintWriter(JWrite);
			// Overwrites the file and adds a line separator after the text.
			out.println(JsonStr);
			out.flush();
			// PrintWriter swallows IOExceptions, so checkError reports write failures; a failed
			// close in finally replaces this result with false.
			return !out.checkError();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (JWrite != null) {
				try {
					JWrite.close();
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * 读取Json文档的内容
	 *
	 * @param JsonPath 读取Json文档的地址
	 * @return
	 */
	public static String getJsonToStr(String JsonPath) {
		File jsonFile = new File(JsonPath);
		if (jsonFile.exists()) {
			String JsonStr = "";
			BufferedReader JRead = null;
			try {
				JRead = new BufferedReader(new FileReader(JsonPath));
				StringBuffer strb = new StringBuffer();
				String s;
				while ((s = JRead.readLine()) != null) {
					// Every line gets "\r\n" whatever its original ending, so "a\nb" reads back as
					// "a\r\nb\r\n".
					strb.append(s + "\r\n");
				}
				// Assigned only after the loop ends, so a read error partway through returns ""
				// rather than partial text.
				JsonStr = strb.toString();
				System.out.println("json文件里数据：" + JsonStr);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (JRead != null) {
					try {
						JRead.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return JsonStr;
		} else {
			// A missing file gives "", the same result as an empty file.
			return "";
		}
	}

}
