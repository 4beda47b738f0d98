/*
 * Sends the two init requests through HttpUtils: a GET to the client-params address with no
 * parameters, and a POST whose body is the device DTO serialized to JSON by fastjson. Results
 * arrive only through the StringCallback carried by each DTO; both methods return null.
 */
package com.quaratia.fair.sdk.api.impl.init;

import com.alibaba.fastjson.JSON;
import com.quaratia.fair.sdk.api.dto.BaseReqDto;
import com.quaratia.fair.sdk.api.dto.ResultDto;
import com.quaratia.fair.sdk.api.dto.req.DeviceReqDto;
import com.quaratia.fair.sdk.api.service.InitService;
import com.quaratia.fair.sdk.constants.Constants;
import com.quaratia.fair.sdk.http.HttpUtils;

public class InitServiceImpl implements InitService{

    /**
     * 获取clientParam数据
     */
    @Override
    public ResultDto getClientParams(BaseReqDto baseReqDto) {
        HttpUtils.sendByGet(Constants.INIT_CLIENT_HOST, null, baseReqDto.getStringCallback());
        return null;
    }

    @Override
    public ResultDto registerDevice(DeviceReqDto deviceReqDto) {
        HttpUtils.sendByPost(Constants.INIT_REGISTER_DEVICE, JSON.toJSONString(deviceReqDto), deviceReqDto.getStringCallback());
        return null;
    }
}
