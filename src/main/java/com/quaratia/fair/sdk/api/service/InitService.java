package com.quaratia.fair.sdk.api.service;

import com.quaratia.fair.sdk.api.dto.BaseReqDto;
import com.quaratia.fair.sdk.api.dto.ResultDto;
import com.quaratia.fair.sdk.api.dto.req.DeviceReqDto;

/**
 *
 * 初始化服务，封装初始化所需接口
 *
 */

public interface InitService {

    // 获取初始化参数信息
    ResultDto getClientParams(BaseReqDto baseReqDto);

    // 记录设备注册情况
    ResultDto registerDevice(DeviceReqDto deviceReqDto);

}
