/*
 * Bridges the game to a login and account SDK whose implementation class is created by reflection.
 * init must run first: it stores the activity and listener and registers init and user callbacks
 * that forward to the static SDKListener. login, logout, exit and setExtData then call the SDK
 * with that stored activity.
 */
package com.calvivik.game.impl;

import android.app.Activity;

import com.quaratia.gamesdk.CommonGameSDK;
import com.quaratia.gamesdk.model.exit.ExitCallback;
import com.quaratia.gamesdk.model.stub.InitCallback;
import com.quaratia.gamesdk.model.user.User;
import com.quaratia.gamesdk.model.user.UserListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginImpl {

    private static SDKListener sdkListener;
    private static volatile LoginImpl instance;
    private Activity context;
    private static CommonGameSDK gameSDK;

    /**
     * Each call builds a new GameSDK object by reflection and overwrites the static gameSDK, while
     * the LoginImpl instance is created only once. The methods below use whichever SDK object the
     * latest call stored.
     */
    public static LoginImpl instance() {
        try {
            Class<?> clazz = Class.forName("com.quaratia.channel.sdk.impl.GameSDK");
            gameSDK = (CommonGameSDK)clazz.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

        if (instance == null) {
            if (instance == null) {
                instance = new LoginImpl();
            }
        }
        return instance;
    }

    public void init(Activity activity, SDKListener listener) {
        sdkListener = listener;
        context = activity;
        gameSDK.init(activity, new InitCallback() {
            @Override
            public void onInitSuccess() {
                sdkListener.onInitSuccess();
            }

            @Override
            public void onInitFailure(String message) {
                sdkListener.onInitFailure(message);
            }
        });

        gameSDK.setUserListener(activity, new UserListener() {
            @Override
            public void onLoginSuccess(User user, Object param) {
                // Only the user id reaches the listener; the rest of the User object and param are
                // not passed on.
                sdkListener.onSuccess(user.getUserId());
            }

            @Override
            public void onLoginFailed(String message, Object param) {
                sdkListener.onLoginFailed(message, param);
            }

            @Override
            public void onLogout(Object param) {
                sdkListener.onLogout(param);
            }
        });
    }

    public void exit(String message, String extra) {
        // Forwards whichever exit path the SDK reports, channel or game, to the listener.
        gameSDK.exit(context, new ExitCallback() {
            @Override
            public void onChannelExit() {
                sdkListener.onChannelExit();
            }

            @Override
            public void onGameExit() {
                sdkListener.onGameExit();
            }
        });
    }

    public void login(String message) {
        gameSDK.login(context, message);
    }

    /**
     * Numeric fields are turned into strings before the map becomes a JSON object, so a roleLevel
     * of 12 is sent as "roleLevel":"12".
     */
    public void setExtData(String _id, String roleId, String roleName, int roleLevel,
                           int zoneId, String zoneName, int balance, int vip, String partyName, String extra) {
        Map<String, String> datas = new HashMap<>();
        datas.put("_id", _id);
        datas.put("roleId", roleId);
        datas.put("roleName", roleName);
        datas.put("roleLevel", String.valueOf(roleLevel));
        datas.put("zoneId", String.valueOf(zoneId));
        datas.put("zoneName", zoneName);
        datas.put("balance", String.valueOf(balance));
        datas.put("vip", String.valueOf(vip));
        datas.put("partyName", partyName);
        datas.put("extra", extra);
        JSONObject obj = new JSONObject(datas);
        gameSDK.setExtData(context, obj.toString());
    }

    public void logout(String extra) {
        gameSDK.logout(context, extra);
    }

}
