package com.quaratia.fair.sdk.api.dto.req;

import com.quaratia.fair.sdk.api.dto.BaseReqDto;

/**
 * 检查更新请求参数
 */
public class UpdateReqDto extends BaseReqDto {
}
