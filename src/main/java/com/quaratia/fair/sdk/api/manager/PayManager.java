/*
 * Starts a payment from an Activity and reports through PayCallback; it also takes onResume and
 * onActivityResult events, matching the Activity lifecycle methods of the same names.
 */
package com.quaratia.fair.sdk.api.manager;

import android.app.Activity;
import android.content.Intent;

import com.quaratia.fair.sdk.api.dto.req.PayReqDto;
import com.quaratia.fair.sdk.api.manager.callback.PayCallback;

public interface PayManager {

    void pay(Activity activity, PayReqDto payReqDto, PayCallback payCallback);

    void onResume();

    void onActivityResult(int requestCode, int resultCode, Intent data);

}
