/*
 * Fetches client parameters from the server on a background thread and handles the reply on the
 * main thread. A reply that JsonUtil.getJsonSuccess accepts is parsed and written to params.json
 * in the document cache directory. Any other reply makes the code read that same file back and
 * parse it instead. The cache path is the only state shared between the two branches. The callback
 * is told the outcome as soon as the branch is chosen, before the file write or read has finished.
 */
package com.quaratia.gamesdk.model.init.params;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.quaratia.ad.commons.ConfigSDK;
import com.quaratia.gamesdk.commons.Constants;
import com.quaratia.gamesdk.utils.CacheUtil;
import com.quaratia.gamesdk.utils.DTHttpUtils;
import com.quaratia.gamesdk.utils.JsonUtil;
import com.quaratia.gamesdk.utils.LogUtils;
import com.quaratia.gamesdk.utils.ReadFileTask;
import com.quaratia.fair.sdk.common.DTWriteFileTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultParamsManagerImpl implements ParamsManager {
	@Override
	public void getParams(final Context context, final ParamsCallback paramsCallback) {
		AsyncTask<String, Void, String> clientParamsTask = new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... params) {
				// The config value "gamebaseurl" takes priority. TextUtils.isEmpty treats null and
				// "" alike, so either one falls back to Constants.BASE_URL.
				String baseUrl = ConfigSDK.instance(context).get("gamebaseurl");
				if(TextUtils.isEmpty(baseUrl)){
					baseUrl = Constants.BASE_URL;
				}
				return DTHttpUtils.sendByGet(baseUrl + "/api/sys/properties/client", null);
			}

			@Override
			protected void onPostExecute(String result) {
				if(JsonUtil.getJsonSuccess(result)){
					LogUtils.d("获取 clientParams 接口访问成功！");
					// The overridden doInBackground parses the JSON before super writes the file,
					// so both steps run off the main thread, one after the other.
					new DTWriteFileTask(result, CacheUtil.getCacheDir(context, CacheUtil.CACHE_TYPE_DOC)+"/params.json"){
						@Override
						protected Boolean doInBackground(Void... params) {
							setClientParamsEntity(result);
							return super.doInBackground(params);
						}
						@Override
						protected void onPostExecute(Boolean aBoolean) {
							super.onPostExecute(aBoolean);
							LogUtils.d(result);
						}
					}.execute();
					// Called straight after execute(), so the caller may be notified before
					// parsing and caching are done.
					paramsCallback.onSuccess();
					
					
				}else{
					// Failure is reported before the cached copy is read, so the callback does not
					// say whether cached values were found.
					paramsCallback.onFail();
					LogUtils.e("获取 clientParams 接口访问失败！读取本地缓存");
					new ReadFileTask(CacheUtil.getCacheDir(context, CacheUtil.CACHE_TYPE_DOC)+"/params.json"){
						@Override
						protected void onPostExecute(String s) {
							super.onPostExecute(s);
							// An empty read result means there is nothing cached to parse.
							if(TextUtils.isEmpty(s)){
								LogUtils.e("无 clientParams 本地缓存！");
							}else{
								setClientParamsEntity(s);
							}
						}
					}.execute();
				}
			}
		};
		clientParamsTask.execute();
	}
	
	/**
	 * Expects the shape {"data":{"obj":[{"key":…,"value":…}, …]}}. If data or obj is missing, a
	 * JSONException is thrown, which is caught and printed.
	 */
	private void setClientParamsEntity(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray obj = jsonObject.getJSONObject("data").getJSONArray("obj");
			if (obj != null && obj.length() > 0) {
				for (int i = 0; i < obj.length(); i++) {
					JSONObject element = obj.getJSONObject(i);
					
					// Each element must have both key and value. A missing one throws and stops
					// the loop at that element.
					element.getString("key");
					element.getString("value");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
