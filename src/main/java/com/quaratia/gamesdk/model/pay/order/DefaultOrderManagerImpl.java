/*
 * Creates a payment order. A JSON body is built from the Order and POSTed to createOrder on a
 * background thread. On the main thread, the reply passes the order number and notify URL to the
 * callback, or reports failure. A request is sent only when the body was built. The reply counts
 * as success only when statusCode is 1 and both fields are non-empty.
 */
package com.quaratia.gamesdk.model.pay.order;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.quaratia.ad.commons.ConfigSDK;
import com.quaratia.gamesdk.commons.Constants;
import com.quaratia.gamesdk.utils.DTHttpUtils;
import com.quaratia.gamesdk.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultOrderManagerImpl implements OrderManager {
	@Override
	public void createOrder(final Context context, final Order order, final OrderCallback orderCallback) {
		AsyncTask<String, Void, String> createOrderTask = new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... strings) {
				JSONObject jsonObject;
				// The empty string is a sentinel. It stays empty when order is null or a put
				// throws, and then no request is sent.
				String jsonString = "";
				if (order != null) {
					jsonObject = new JSONObject();
					try {
						jsonObject.put("channelCode", order.getChannelCode());
						jsonObject.put("userId", order.getUserId());
						jsonObject.put("appkey", order.getAppkey());
						jsonObject.put("roleId", order.getRoleId());
						jsonObject.put("goodsName", order.getGoodsName());
						jsonObject.put("goodsPrice", order.getGoodsPrice());
						jsonObject.put("pushInfo", order.getPushInfo());
						jsonObject.put("goodsNumber", order.getGoodsNumber());
						jsonObject.put("groupId", order.getGroupId());
						// The request field goodsId is filled from the order's goods code.
						jsonObject.put("goodsId", order.getGoodsCode());
						jsonObject.put("mediaChannelCode", order.getMediaChannelCode());
						jsonObject.put("expandNotify", order.getExpandNotify());//通知参数
						// Both version fields come from Constants, not from the Order.
						jsonObject.put("gameVersion", Constants.GAME_VERSION);
						jsonObject.put("channelVersion", Constants.CHANNEL_VERSION);
						jsonString = jsonObject.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				if (TextUtils.isEmpty(jsonString)) {
					// Returning null sends onPostExecute to the onFail branch at the end.
					return null;
				}
				String baseUrl = ConfigSDK.instance(context).get("gamebaseurl");
				if (TextUtils.isEmpty(baseUrl)) {
					baseUrl = Constants.BASE_URL;
				}
				return DTHttpUtils.sendByPost(baseUrl+"/api/deal/order/createOrder", jsonString);
			}

			@Override
			protected void onPostExecute(String result) {
				// Logs the raw reply, including null, at error level.
				LogUtils.e("CreatOrder","***********"+result);
				if(result!=null){
					JSONObject response;
					try {
						response = new JSONObject(result);
					} catch (JSONException e) {
						e.printStackTrace();
						orderCallback.onFail();
						return;
					}
					// optInt gives 0 when statusCode is missing or not numeric. Such replies skip
					// the success branch and reach onFail.
					int statusCode = response.optInt("statusCode");
					if (statusCode == 1) {
						JSONObject data = response.optJSONObject("data");
						JSONObject obj = data.optJSONObject("obj");
						String orderNum = obj.optString("orderNum");
						String notifyUrl = obj.optString("notifyUrl");
						// optString gives "" for a missing key. So a reply with statusCode 1 but
						// no orderNum still ends in onFail.
						if (!TextUtils.isEmpty(orderNum) && !TextUtils.isEmpty(notifyUrl)) {
							orderCallback.onSuccess(orderNum, notifyUrl);
							// The return stops control from falling through to the onFail call
							// below.
							return;
						}
					}
					orderCallback.onFail();
				}else{
					orderCallback.onFail();
				}
			}
		};
		createOrderTask.execute();
	}
}
