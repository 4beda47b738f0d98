/*
 * Validates a channel user against the game server and completes that user's identity. exchange
 * runs a GET with the user's oid and token in an AsyncTask. Back on the main thread, a reply with
 * statusCode 1 supplies uid and oid from its data object. The channel fields are then filled from
 * Constants, the user is persisted through CommonUtils.saveUser, and onSuccess fires. A parse
 * error or a non-success reply goes to onFail instead. The caller's custom object is passed back
 * in both cases.
 */
package com.quaratia.gamesdk.model.user;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.quaratia.ad.commons.ConfigSDK;
import com.quaratia.gamesdk.commons.Constants;
import com.quaratia.gamesdk.utils.CommonUtils;
import com.quaratia.gamesdk.utils.DTHttpUtils;
import com.quaratia.gamesdk.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultExchangeChannelManagerImpl implements ExchangeChannelManager {

    @Override
    public void exchange(final Context context, final User user, final ExchangeChannelCallback exchangeChannelCallback, final Object custom) {
        AsyncTask<String, String, String> task = new AsyncTask<String, String, String>() {

            @Override
            protected String doInBackground(String... params) {
                Map<String,Object> params_dt = new HashMap<String, Object>();
                params_dt.put("oid",user.getChannelUserId());
                params_dt.put("token",user.getToken());
                // The server base comes from the SDK config key gamebaseurl. A null or empty value
                // falls back to Constants.BASE_URL.
                String baseUrl = ConfigSDK.instance(context).get("gamebaseurl");
                if (TextUtils.isEmpty(baseUrl)){
                    baseUrl=Constants.BASE_URL;
                }
                return DTHttpUtils.sendByGet(baseUrl+"/api/user/appuser/validAndUpAppuser",params_dt);
            }

            @Override
            protected void onPostExecute(String s) {
                // getJsonSuccess is false for an empty reply, unparsable JSON, or any statusCode
                // other than 1, so all of these take the else branch.
                if(JsonUtil.getJsonSuccess(s)){
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // getJSONObject throws when data is missing, which lands in the catch.
                        // optString instead returns an empty string for a missing uid or oid.
                        JSONObject result = jsonObject.getJSONObject("data");
                        String uid = result.optString("uid");
                        String oid = result.optString("oid");
                        user.setUserId(uid);
                        user.setChannelUserId(oid);
                        // These fields hold values only after CommonUtils.init has copied them
                        // into Constants.
                        user.setChannelCode(Constants.CHANNEL_ID);
                        user.setMediaChannelCode(Constants.MEDIA_CHANNEL_CODE);
                        user.setAppKey(Constants.APPKEY);
                        user.setChannelName(Constants.CHANNEL_LABEL);
                        // Because uid was just set from the reply, a non-empty uid stores this
                        // user as the auth user. The empty flag also writes the user to
                        // preferences so getUser can rebuild it later.
                        CommonUtils.saveUser(user,"");
                        exchangeChannelCallback.onSuccess(user,custom);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        exchangeChannelCallback.onFail("登录校验异常",custom);
                    }
                }else{
                    exchangeChannelCallback.onFail("登录校验失败",custom);
                }
            }
        };
        // execute must be called on the main thread. It runs doInBackground on a worker thread and
        // onPostExecute on the main thread, so both callbacks fire on the UI thread.
        task.execute();

    }


}
