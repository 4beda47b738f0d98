/*
 * Implements every LoginCallback method as an empty body, so a subclass can override only the
 * login events it handles and ignore the rest.
 */
package com.quaratia.fair.sdk.callback;

import com.quaratia.fair.sdk.api.dto.ResultDto;
import com.quaratia.fair.sdk.api.dto.resp.LoginRespDto;
import com.quaratia.fair.sdk.api.manager.callback.LoginCallback;

/**
 *
 * 数据操作封装
 *
 */
public class LoginDataCallback implements LoginCallback {

    @Override
    public void onSuccess(LoginRespDto loginRespDto) {

    }

    @Override
    public void onFailed(ResultDto resultDto) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onChangeLogin() {

    }
}
