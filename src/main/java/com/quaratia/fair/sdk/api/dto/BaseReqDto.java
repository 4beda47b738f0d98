/*
 * AccountServiceImpl reads the callback from here and passes it on to HttpUtils. The no-argument
 * constructor leaves it null until setStringCallback is called.
 */
package com.quaratia.fair.sdk.api.dto;

import com.alibaba.fastjson.annotation.JSONField;
import com.quaratia.httputils.callback.StringCallback;

/**
 * 请求参数基类，携带结果回调（回调不参与序列化）
 */
public class BaseReqDto {

    private StringCallback stringCallback;

    public BaseReqDto() {
    }

    public BaseReqDto(StringCallback stringCallback) {
        this.stringCallback = stringCallback;
    }

    @JSONField(serialize = false)
    public StringCallback getStringCallback() {
        return stringCallback;
    }

    public void setStringCallback(StringCallback stringCallback) {
        this.stringCallback = stringCallback;
    }
}
