/*
 * Update-check contract that takes an UpdateReqDto and returns a ResultDto.
 */
package com.quaratia.fair.sdk.api.service;

import com.quaratia.fair.sdk.api.dto.ResultDto;
import com.quaratia.fair.sdk.api.dto.req.UpdateReqDto;

public interface UpgradeService {

    // 检查更新
    ResultDto update(UpdateReqDto updateReqDto);

}
