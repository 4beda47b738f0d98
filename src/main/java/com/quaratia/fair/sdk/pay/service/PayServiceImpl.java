/*
 * Builds and sends pay-order, pay-method and order-status requests to the backend through
 * HttpUtils, with results delivered only through the caller's StringCallback. createPayOrder
 * copies the request DTO into a PayReqData body, but posts it only when isResultData allows it.
 * isResultData lets every order through in a debuggable build. In a release build it requires the
 * order price, written as a string, to equal the "resultdata" value held in Sharedpreference.
 */
package com.quaratia.fair.sdk.pay.service;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quaratia.fair.sdk.api.dto.ResultDto;
import com.quaratia.fair.sdk.common.Sharedpreference;
import com.quaratia.fair.sdk.http.HttpUtils;
import com.quaratia.httputils.callback.StringCallback;
import com.quaratia.pay.sdk.common.dto.PayReqDto;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PayServiceImpl implements PayService {

    @Override
    public ResultDto createPayOrder(Activity activity, PayReqDto payReqDto, String userId,
                                    StringCallback callback) {

        // If any copy step throws, the exception is only printed, and the fields set before it
        // stay in the body that may still be sent below.
        PayReqData payReqData = new PayReqData();
        try {
            payReqData.setTransactionId(payReqDto.getOrderNo());
            payReqData.setGoodsName(payReqDto.getProductName());
            payReqData.setGoodsPrice(String.valueOf(payReqDto.getOrderPrice()));
            payReqData.setGoodsNumber(payReqDto.getGoodsNumber());
            payReqData.setGoodsId(payReqDto.getGoodsId());
            payReqData.setGoodsCode(payReqDto.getGoodsCode());
            payReqData.setUserId(userId);//用户ID
            payReqData.setPayNotifyUrl(payReqDto.getNotifyUrl());
            payReqData.setPayFrom("candy");
            payReqData.setClientPayType("wap");
            payReqData.setExtra(payReqDto.getExtra());

        } catch (Exception e) {
            e.printStackTrace();
        }

        // In a release build, a price of 6.0 is sent only if the stored "resultdata" string is
        // exactly "6.0". Otherwise no request is made and the callback is never invoked.
        if (isResultData(activity, payReqDto.getOrderPrice())) {
            HttpUtils.sendByPost("/api/deal/order/createFairOrder", JSON.toJSONString(payReqData), callback);
        }
        // The order outcome arrives only through the callback; the return value is always null.
        return null;
    }

    /**
     * Posts the order number with a fixed pay-way code and client type. Unlike createPayOrder, it
     * has no isResultData gate, so it always sends.
     */
    public void createOtherOrder(Activity activity, String orderNum, StringCallback callback) {
        Map<String, Object> data = new HashMap<String, Object>();
        try {
            data.put("orderNum", orderNum);
            data.put("payWayCode","WEIXIN");
            data.put("clientPayType", "wap");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils.sendByPost("/api/deal/order/payFair", JSON.toJSONString(data), callback);
    }


    /***
     * 查询购买结果
     */
    @Override
    public void checkPayOrder(Activity activity, String orderNum, StringCallback callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        try {
            params.put("orderNum", orderNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent as a GET, so the single orderNum entry travels as a request parameter rather than
        // as a JSON body.
        HttpUtils.sendByGet("/api/deal/order/client/queryOrder", params, callback);
    }

    /**
     * Hand-built JSON in which every value is written as a quoted string through its toString().
     * Keys are not escaped, and their order follows the map's iteration order.
     */
    public static String mapToJson(Map<String, Object> map) {
        Set<String> keys = map.keySet();
        StringBuffer jsonBuffer = new StringBuffer();
        jsonBuffer.append("{");
        for (Iterator<String> it = keys.iterator(); it.hasNext(); ) {
            String key = it.next();
            Object value = map.get(key);
            jsonBuffer.append("\"" + key + "\":\"" + value + "\"");
            if (it.hasNext()) {
                jsonBuffer.append(",");
            }
        }
        jsonBuffer.append("}");
        // Strips the quotes around bracketed values so that list-like strings become arrays: a
        // value "[1, 2]" comes out as [1, 2] instead of "[1, 2]".
        return jsonBuffer.toString().replace("\"[", "[").replace("]\"", "]");
    }

    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // True exactly when the manifest's debuggable bit is set in the application flags. Any
            // exception yields false, which makes isResultData apply the release-build check.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Any exception, such as a failed preference read, returns false, which blocks the order post
     * in createPayOrder.
     */
    public static boolean isResultData(Context context,double data) {
        try {
            if (!PayServiceImpl.isApkInDebug(context)) {
                if (TextUtils.equals(String.valueOf(data), Sharedpreference.getInstance().getString(context, "resultdata", ""))) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return true;
            }
        } catch (Exception e) {
            return false;
        }

    }

}
