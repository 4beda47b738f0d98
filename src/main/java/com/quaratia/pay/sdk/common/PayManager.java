/*
 * Contract for a pay module tied to the host activity: init, then pay with a PayReqDto, with or
 * without a user id, results arriving on PayCallback; checkPayOrder queries an order through a raw
 * StringCallback, and the host forwards activity results, onResume and onPause.
 */
package com.quaratia.pay.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quaratia.httputils.callback.StringCallback;
import com.quaratia.pay.sdk.common.callback.PayCallback;
import com.quaratia.pay.sdk.common.dto.PayReqDto;

public interface PayManager {

    void init(Context context);

    void pay(Activity activity, PayReqDto payReqDto, PayCallback payCallback);

    void pay(Activity activity, PayReqDto payReqDto, String userId, PayCallback payCallback);

    void checkPayOrder(Activity activity, String orderId, StringCallback stringCallback);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onResume();

    void onPause();
}
