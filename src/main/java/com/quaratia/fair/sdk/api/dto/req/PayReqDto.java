package com.quaratia.fair.sdk.api.dto.req;

import com.quaratia.fair.sdk.api.dto.BaseReqDto;

/**
 * 支付接口请求参数
 */
public class PayReqDto extends BaseReqDto {
}
