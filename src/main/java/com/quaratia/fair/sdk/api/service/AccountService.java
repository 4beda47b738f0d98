/*
 * Account operations that share one request type, AccountReqDto, and one result type, ResultDto,
 * covering sign-in variants, registration, token and phone checks, password recovery, phone
 * binding and real-name verification.
 */
package com.quaratia.fair.sdk.api.service;

import com.quaratia.fair.sdk.api.dto.ResultDto;
import com.quaratia.fair.sdk.api.dto.req.AccountReqDto;

public interface AccountService {

    // 普通登录
    ResultDto login(AccountReqDto accountReqDto);

    // 注册
    ResultDto register(AccountReqDto accountReqDto);

    // 检查token
    ResultDto checkToken(AccountReqDto accountReqDto);

    // 游客登录
    ResultDto visitorLogin(AccountReqDto accountReqDto);

    // 绑定手机
    ResultDto bindPhone(AccountReqDto accountReqDto);

    // 忘记密码
    ResultDto forgotPassword(AccountReqDto accountReqDto);

    // 实名认证
    ResultDto realNameAuth(AccountReqDto accountReqDto);

    // 检查手机号
    ResultDto checkPhone(AccountReqDto accountReqDto);

}
