/*
 * Implements every RecordManager hook as an empty body, so login, pay, level, extra-data and
 * lifecycle events are discarded and no argument is read, not even a null Context, Activity or
 * map. There is no state, so init need not come first and the methods may be called in any order
 * and any number of times, including after onDestroy.
 */
package com.quaratia.gamesdk.model.record;

import android.app.Activity;
import android.content.Context;

import com.quaratia.gamesdk.model.pay.PayParams;
import com.quaratia.gamesdk.model.user.User;

import java.util.Map;

/**
 * Used when no record (statistics) module is joined: every event is dropped.
 */
public class DefaultRecordManagerImpl implements RecordManager {

    @Override
    public void init(Context context) {
    }

    @Override
    public void login(User user) {
    }

    @Override
    public void logout() {
    }

    @Override
    public void payRequest(PayParams payParams) {
    }

    @Override
    public void paySuccess(PayParams payParams) {
    }

    @Override
    public void device(Context context, Object implModule) {
    }

    @Override
    public void onStartLevel(String levelId) {
    }

    @Override
    public void onFailLevel(String levelId) {
    }

    @Override
    public void onFinishLevel(String levelId) {
    }

    @Override
    public void recordExtData(Activity context, String dateId, Map<String, Object> stringMap) {
    }

    @Override
    public void onCreate(Activity context) {
    }

    @Override
    public void onResume(Activity context) {
    }

    @Override
    public void onPause(Activity context) {
    }

    @Override
    public void onDestroy(Activity context) {
    }
}
