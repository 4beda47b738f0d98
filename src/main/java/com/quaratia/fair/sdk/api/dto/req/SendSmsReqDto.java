/*
 * Pairs a phone number with an SMSTypeEnums value; both are null until set, and the callback comes
 * from BaseReqDto.
 */
package com.quaratia.fair.sdk.api.dto.req;

import com.quaratia.fair.sdk.api.dto.BaseReqDto;
import com.quaratia.fair.sdk.api.impl.system.SMSTypeEnums;

/**
 * 发送短信请求参数
 */
public class SendSmsReqDto extends BaseReqDto {

    private String phone;
    private SMSTypeEnums smsTypeEnums;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public SMSTypeEnums getSmsTypeEnums() {
        return smsTypeEnums;
    }

    public void setSmsTypeEnums(SMSTypeEnums smsTypeEnums) {
        this.smsTypeEnums = smsTypeEnums;
    }
}
