/*
 * Adapts the game SDK's PayManager interface to FairSDK: pay copies the order fields from
 * PayParams into a PayReqDto and hands it to FairSDK.pay through doPay. The caller's PayCallBack
 * and PayParams are kept in fields on the single shared instance. The anonymous callback built in
 * doPay reads those fields when a result arrives, so each call to pay replaces the callback that
 * earlier pending results will report to.
 */
package com.quaratia.channel.sdk.impl;

import android.app.Activity;

import com.quaratia.fair.sdk.FairSDK;
import com.quaratia.gamesdk.commons.Constants;
import com.quaratia.gamesdk.model.pay.PayCallBack;
import com.quaratia.gamesdk.model.pay.PayManager;
import com.quaratia.gamesdk.model.pay.PayParams;
import com.quaratia.gamesdk.utils.CommonUtils;
import com.quaratia.pay.sdk.common.callback.PayCallback;
import com.quaratia.pay.sdk.common.dto.PayReqDto;

public class PayManagImpl implements PayManager {
    private static volatile PayManagImpl instance;
    private PayCallBack payCallback;
    private PayParams payParams;

    /**
     * Creates the one shared instance on first use, guarded by the class lock.
     */
    public static synchronized PayManagImpl getInstance() {
        if (instance == null) {
            synchronized (PayManagImpl.class) {
                if (instance == null) {
                    instance = new PayManagImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void pay(Activity activity, PayParams payParams, PayCallBack payCallback) {
        try {
            // These are stored before the request is built because the result callbacks in doPay
            // read these fields, not the arguments.
            this.payParams = payParams;
            this.payCallback = payCallback;
            PayReqDto param = new PayReqDto();
            param.setOrderPrice(payParams.getAmount());//金额（元）
            CommonUtils.getUser();
            param.setOrderNo(payParams.getOrderNo());//订单号
            param.setReturnUrl("http://pay.sample.example/api/pay/callback/roncoo");//支付同步url
            param.setRemark("");//备注
            param.setChannelCode("");//平台编号
            param.setProductName(payParams.getChargePointName());//商品名称
            param.setNotifyUrl(payParams.getCallbackUrl());
            param.setGoodsId(payParams.getGoodsId());//     商品id|非必填
            param.setGoodsNumber(String.valueOf(payParams.getCount()));//	商品数量|非必填
            // Extra carries the app key, game version, channel id and channel version, joined by
            // underscores.
            param.setExtra(Constants.APPKEY + "_" + Constants.GAME_VERSION + "_" + Constants.CHANNEL_ID + "_" + Constants.CHANNEL_VERSION);
            doPay(activity, param);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void doPay(Activity activity, PayReqDto param) {
        FairSDK.getInstance().pay(activity, param, new PayCallback() {
            @Override
            public void onCreateOrderSuccess(String s) {

            }

            @Override
            public void onSuccess(Object result) {
                // The caller is told first, then the payment is recorded with the stored
                // PayParams.
                payCallback.onSuccess(result.toString());
                CommonUtils.getRecordManager().paySuccess(payParams);
            }

            @Override
            public void onFailed(Object result) {
                payCallback.onFail(result.toString());
            }

            @Override
            public void onCancel(Object result) {
                payCallback.onCancel(result.toString());
            }
        });
    }
}
