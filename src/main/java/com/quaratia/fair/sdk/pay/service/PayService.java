/*
 * Declares the pay calls: createPayOrder sends a request for a user and returns a ResultDto, and
 * checkPayOrder looks up an order by number and can answer only through its callback.
 */
package com.quaratia.fair.sdk.pay.service;

import android.app.Activity;

import com.quaratia.fair.sdk.api.dto.ResultDto;
import com.quaratia.httputils.callback.StringCallback;
import com.quaratia.pay.sdk.common.dto.PayReqDto;

public interface PayService {

    // 创建订单
    ResultDto createPayOrder(Activity activity, PayReqDto payReqDto, String userId, StringCallback callback);

    // 查询订单
    void checkPayOrder(Activity activity, String orderNum, StringCallback callback);
}
