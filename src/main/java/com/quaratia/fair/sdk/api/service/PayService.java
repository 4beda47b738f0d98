/*
 * Payment operations sharing PayReqDto and ResultDto: fetch the product list, create an order and
 * query an order.
 */
package com.quaratia.fair.sdk.api.service;

import com.quaratia.fair.sdk.api.dto.ResultDto;
import com.quaratia.fair.sdk.api.dto.req.PayReqDto;

public interface PayService {

    // 获取商品列表
    ResultDto payList(PayReqDto payReqDto);

    // 创建订单
    ResultDto createPayOrder(PayReqDto payReqDto);

    // 查询订单
    ResultDto queryPayOrder(PayReqDto payReqDto);
}
