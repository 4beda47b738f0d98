/*
 * Handles one outside payment at a time in two halves. pay has PayServiceImpl create the order,
 * and only a reply with statusCode 1 and a non-empty payUrl stores the activity, order number,
 * callback and check flag and opens that URL with a VIEW intent; any other reply fails the
 * callback at once. The host must forward its lifecycle: onPause marks that the game left the
 * front, and the next onResume consumes the pending order and, if checking was asked for, queries
 * it and reports paid, unpaid or a failed query.
 */
package com.quaratia.pay.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quaratia.fair.sdk.pay.service.PayServiceImpl;
import com.quaratia.httputils.callback.StringCallback;
import com.quaratia.httputils.model.Response;
import com.quaratia.pay.sdk.common.callback.PayCallback;

import java.util.Map;

/**
 * The pay client: asks the server for the provider's page of a created order and opens it; when the
 * game comes back to the front, asks the server whether the order was paid and tells the callback.
 */
public class PaySDK {

    public static String notifyUrl;
    public static String returnUrl;

    private static volatile PaySDK mInstance;
    private static PayServiceImpl payService = new PayServiceImpl();
    private Activity mActivity;
    private String mOrderNo;
    private PayCallback mPayCallback;
    private boolean isCheckOrder;
    private boolean isPaused;

    /**
     * One shared instance holds the pending-order fields, so every caller shares one pay state.
     */
    public static synchronized PaySDK getInstance() {
        if (mInstance == null) {
            synchronized (PaySDK.class) {
                if (mInstance == null) {
                    mInstance = new PaySDK();
                }
            }
        }
        return mInstance;
    }

    /**
     * Nothing to set up: orders and the page's address go through the platform's HTTP layer.
     */
    public void init(Context context) {
    }

    /**
     * isCheckOrder: query the order when the game comes back from the pay page.
     */
    public void pay(final Activity activity, Map<String, Object> params, final PayCallback payCallback, boolean isCheckOrder) {
        // A missing orderNo becomes the text "null" and is still sent.
        final String orderNo = String.valueOf(params.get("orderNo"));
        payService.createOtherOrder(activity, orderNo, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // A reply without statusCode reads as 0 through getIntValue and takes the failure
                // branch.
                JSONObject result = JSON.parseObject(response.body());
                JSONObject data = result.getJSONObject("data");
                if (result.getIntValue("statusCode") == 1 && data != null && !TextUtils.isEmpty(data.getString("payUrl"))) {
                    // Fields are set only when the page will open, so a failed creation leaves an
                    // earlier pending order in place.
                    mActivity = activity;
                    mOrderNo = orderNo;
                    mPayCallback = payCallback;
                    PaySDK.this.isCheckOrder = isCheckOrder;
                    // Reset so that only a pause after this page opens counts.
                    isPaused = false;
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getString("payUrl"))));
                } else {
                    payCallback.onFailed(result.getString("message"));
                }
            }

            @Override
            public void onError(Response<String> response) {
                payCallback.onFailed(response.message());
            }
        });
    }

    public void onPause() {
        if (mOrderNo != null) {
            isPaused = true;
        }
    }

    /**
     * Back from the pay page: paid gives onSuccess with the order number, unpaid onCancel, a failed
     * query onFailed.
     */
    public void onResume() {
        // Needs a pending order and a pause since it was stored; a resume with no pause in between
        // returns here.
        if (mOrderNo == null || !isPaused) {
            return;
        }
        final String orderNo = mOrderNo;
        final PayCallback payCallback = mPayCallback;
        // Cleared before the query so a second resume cannot report the same order twice; the
        // local copies serve the reply.
        mOrderNo = null;
        mPayCallback = null;
        isPaused = false;
        // Without the check flag the order is dropped and the callback hears nothing.
        if (!isCheckOrder) {
            return;
        }
        payService.checkPayOrder(mActivity, orderNo, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                JSONObject result = JSON.parseObject(response.body());
                JSONObject data = result.getJSONObject("data");
                // statusCode other than 1 or missing data means the query failed; otherwise only
                // status SUCCESS counts as paid, and any other status is reported as a cancel.
                if (result.getIntValue("statusCode") != 1 || data == null) {
                    payCallback.onFailed(result.getString("message"));
                } else if ("SUCCESS".equals(data.getString("status"))) {
                    payCallback.onSuccess(orderNo);
                } else {
                    payCallback.onCancel("支付未完成");
                }
            }

            @Override
            public void onError(Response<String> response) {
                payCallback.onFailed(response.message());
            }
        });
    }
}
