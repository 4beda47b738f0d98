/*
 * Connects the SDK's PayManager interface to an order-creation service and to PaySDK. Callers use
 * the single instance from getInstance, and init must run first so that ConfigSDK and PaySDK have
 * a context, because pay reads the channel code through ConfigSDK. The userId overload of pay
 * fills in the caller's PayReqDto, creates an order on the server through PayServiceImpl, and on
 * success builds the parameter map that PaySDK.pay needs, passing along the caller's callback.
 * checkPayOrder and the lifecycle hooks forward to the same service and to PaySDK.
 */
package com.quaratia.fair.sdk.pay;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quaratia.ad.commons.ConfigSDK;
import com.quaratia.fair.sdk.common.ToastUtils;
import com.quaratia.fair.sdk.pay.service.FairPayResBean;
import com.quaratia.fair.sdk.pay.service.PayServiceImpl;
import com.quaratia.httputils.callback.StringCallback;
import com.quaratia.httputils.model.Response;
import com.quaratia.pay.sdk.PaySDK;
import com.quaratia.pay.sdk.common.PayManager;
import com.quaratia.pay.sdk.common.callback.PayCallback;
import com.quaratia.pay.sdk.common.dto.PayReqDto;

import java.util.HashMap;
import java.util.Map;

public class PayManagerImpl implements PayManager {
    /**
     * One PayServiceImpl is shared by all calls through the static field.
     */
    private static PayServiceImpl payService = new PayServiceImpl();

    private static volatile PayManagerImpl mInstance;

    /**
     * Creates the instance on first call; later calls return the same object.
     */
    public static synchronized PayManagerImpl getInstance() {
        if (mInstance == null) {
            synchronized (PayManagerImpl.class) {
                if (mInstance == null) {
                    mInstance = new PayManagerImpl();
                }
            }
        }
        return mInstance;
    }


    @Override
    public void init(Context context) {
        ConfigSDK.init(context);
        PaySDK.getInstance().init(context);
    }

    @Override
    public void pay(Activity activity, PayReqDto payReqDto, PayCallback payCallback) {

    }

    @Override
    public void pay(final Activity activity, final PayReqDto payReqDto, String userId, final PayCallback payCallback) {
        // Any return URL the caller set is overwritten here.
        payReqDto.setReturnUrl("http://pay.example/api/pay/callback/roncoo");
        //设置渠道号
        payReqDto.setChannelCode(ConfigSDK.instance(activity).getConfigValue("mediaChannelCode"));

        //扩展信息为空时使用默认值
        if (TextUtils.isEmpty(payReqDto.getExtra())) {
            payReqDto.setExtra("faie_pay");
        }
        payService.createPayOrder(activity, payReqDto, userId, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // When the body has no data object, the server's response message is shown as
                    // a toast and no payment starts.
                    FairPayResBean fairPayResBean = JSON.parseObject(response.body(), FairPayResBean.class);
                    if (fairPayResBean != null && fairPayResBean.getData() != null) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("productName", payReqDto.getProductName());
                        params.put("orderNo", fairPayResBean.getData().getOrderNum());
                        // The total is unit price times quantity, e.g. 6 and "3" give 18; a
                        // non-numeric goodsNumber throws NumberFormatException, which ends in the
                        // toast below.
                        params.put("orderPrice", payReqDto.getOrderPrice() * Integer.valueOf(payReqDto.getGoodsNumber()));
                        params.put("notifyUrl", fairPayResBean.getData().getNotifyUrl());
                        params.put("returnUrl", payReqDto.getReturnUrl());
                        params.put("remark", payReqDto.getRemark());
                        params.put("channelCode", payReqDto.getChannelCode());
                        params.put("extra", payReqDto.getExtra());
                        // The order-created callback fires only for a non-empty order number, but
                        // the payment still goes ahead without one.
                        if (!TextUtils.isEmpty(fairPayResBean.getData().getOrderNum())) {
                            payCallback.onCreateOrderSuccess(fairPayResBean.getData().getOrderNum());
                        }
                        // PaySDK.notifyUrl takes the request's value, while the map carries the
                        // notify URL returned by the server.
                        PaySDK.notifyUrl = payReqDto.getNotifyUrl();
                        PaySDK.returnUrl = payReqDto.getReturnUrl();
                        PaySDK.getInstance().pay(activity, params, payCallback,true);
                    } else {
                        ToastUtils.showLongToast(activity, response.message());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception here, including one thrown by PaySDK.pay or by the caller's
                    // callback, ends in this same toast.
                    ToastUtils.showLongToast(activity, "订单参数有误");
                }

            }
        });

    }


    @Override
    public void checkPayOrder(Activity activity, final String orderId, final StringCallback stringCallback) {
        payService.checkPayOrder(activity, orderId, new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                // Only the success override is written here, so only successful check responses
                // reach the caller's callback through this wrapper.
                stringCallback.onSuccess(response);
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume() {
        // The host's lifecycle events are passed straight on to PaySDK.
        PaySDK.getInstance().onResume();
    }

    @Override
    public void onPause() {
        PaySDK.getInstance().onPause();
    }
}
