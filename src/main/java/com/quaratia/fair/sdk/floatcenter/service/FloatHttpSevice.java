/*
 * Request helpers for the floating center. The item list is fetched by GET with params in the
 * query string, and feedback is posted as a JSON body. Both go through HttpUtils, which adds the
 * base URL and signed headers.
 */
package com.quaratia.fair.sdk.floatcenter.service;

import com.alibaba.fastjson.JSON;
import com.quaratia.fair.sdk.http.HttpUtils;
import com.quaratia.httputils.callback.StringCallback;

import java.util.Map;

public class FloatHttpSevice {

    /** 浮层数据 **/
    public static final String FLOAT_DATA_URL = "/api/sys/floatcenter/list";
    /** 意见反馈 **/
    public static final String FEEDBACK_URL = "/api/sys/feedback/add";

    public static void getFloatData(Map<String, Object> params, StringCallback callback) {
        HttpUtils.sendByGet(FLOAT_DATA_URL, params, callback);
    }

    public static void upFeedBack(Map<String, Object> params, StringCallback callback) {
        HttpUtils.sendByPost(FEEDBACK_URL, JSON.toJSONString(params), callback);
    }
}
