/*
 * System operation contract; sending an SMS is its only method.
 */
package com.quaratia.fair.sdk.api.service;

import com.quaratia.fair.sdk.api.dto.ResultDto;
import com.quaratia.fair.sdk.api.dto.req.SendSmsReqDto;

public interface SystemService {

    // 发送短信
    ResultDto sendSMS(SendSmsReqDto sendSmsReqDto);

}
