/*
 * Starts a payment through a game SDK object created by reflection and relays the success, failure
 * and cancel messages to a static SDKListener.
 */
package com.calvivik.game.impl;

import android.app.Activity;

import com.quaratia.gamesdk.CommonGameSDK;
import com.quaratia.gamesdk.model.pay.PayCallBack;
import com.quaratia.gamesdk.model.pay.PayParams;

public class PayImpl {
    private static SDKListener sdkListener;
    private static volatile PayImpl instance;
    private static CommonGameSDK gameSDK;

    /**
     * Each call replaces both the static SDK object and the static listener, so a payment that is
     * still pending reports to the listener from the latest instance() call.
     */
    public static PayImpl instance(SDKListener listener) {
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

        sdkListener = listener;
        if (instance == null) {
            if (instance == null) {
                instance = new PayImpl();
            }
        }
        return instance;
    }

    public void pay(Activity context, String gameObject, String callbackMethod, String goodsId, double amount,
            String orderNo, String itemName, int count, String chargePointName, String customParams, String callBackUrl) {
        // Copies the order fields one to one into PayParams; the amount is passed on as a double,
        // unchanged.
        PayParams params=new PayParams();
        params.setGoodsId(goodsId);
        params.setAmount(amount);
        params.setOrderNo(orderNo);
        params.setCount(count);
        params.setItemName(itemName);
        params.setChargePointName(chargePointName);
        params.setCustomParam(customParams);
        params.setCallbackUrl(callBackUrl);
        gameSDK.pay(context, params, new PayCallBack() {
            @Override
            public void onSuccess(String message) {
                sdkListener.onSuccess(message);
            }

            @Override
            public void onFail(String message) {
                sdkListener.onFail(message);
            }

            @Override
            public void onCancel(String message) {
                sdkListener.onCancel(message);
            }
        });
    }

}
