/*
 * Sends an SMS request as an HTTP GET carrying the phone number and the SMS type code; the
 * response goes to the request's string callback rather than being returned.
 */
package com.quaratia.fair.sdk.api.impl.system;

import com.quaratia.fair.sdk.api.dto.ResultDto;
import com.quaratia.fair.sdk.api.dto.req.SendSmsReqDto;
import com.quaratia.fair.sdk.api.service.SystemService;
import com.quaratia.fair.sdk.constants.Constants;
import com.quaratia.fair.sdk.http.HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class SystemServiceImpl implements SystemService {

    public SystemServiceImpl() {
    }

    @Override
    public ResultDto sendSMS(SendSmsReqDto sendSmsReqDto) {
        Map<String,Object> params = new HashMap<>(2);
        params.put("phone", sendSmsReqDto.getPhone());
        params.put("type", sendSmsReqDto.getSmsTypeEnums().getType());
        HttpUtils.sendByGet(Constants.SMS_SEND_SMS,params,sendSmsReqDto.getStringCallback());
       // The outcome arrives only through the callback, so callers always get null here.
       return null;
    }
}
