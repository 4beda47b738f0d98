/*
 * Receives login results and later account events: success with response data, failure with a
 * ResultDto, logout and account switch.
 */
package com.quaratia.fair.sdk.api.manager.callback;

import com.quaratia.fair.sdk.api.dto.ResultDto;
import com.quaratia.fair.sdk.api.dto.resp.LoginRespDto;

public interface LoginCallback {

    void onSuccess(LoginRespDto loginRespDto);

    void onFailed(ResultDto resultDto);

    // 注销回调
    void onLogout();

    // 切换账号
    void onChangeLogin();

}
