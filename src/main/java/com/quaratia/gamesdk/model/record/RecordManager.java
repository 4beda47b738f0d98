/*
 * Declares hooks for recording events: setup, login and logout, payment request and success, level
 * start, failure and finish, and custom data keyed by an id. It also declares Activity lifecycle
 * callbacks for implementations to receive.
 */
package com.quaratia.gamesdk.model.record;

import android.app.Activity;
import android.content.Context;

import com.quaratia.gamesdk.model.pay.PayParams;
import com.quaratia.gamesdk.model.user.User;

import java.util.Map;

public interface RecordManager {

    void init(Context context);

    void login(User user) ;

    void logout();

    void payRequest(PayParams payParams);

    void paySuccess(PayParams payParams) ;

    void device(Context context, Object implModule);

    void onStartLevel(String levelId) ;

    void onFailLevel(String levelId);

    void onFinishLevel(String levelId) ;

    void recordExtData(Activity context, String dateId, Map<String, Object> stringMap) ;

    void onCreate(Activity context) ;

    void onResume(Activity context);

    void onPause(Activity context) ;

    void onDestroy(Activity context) ;
}
