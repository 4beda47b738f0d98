/*
 * Each method copies the fields its call needs from one AccountReqDto into a map. For POST calls,
 * fastjson turns the map into a JSON body; for GET calls, the map is sent as parameters. The DTO's
 * callback is handed to HttpUtils unchanged, so the outcome reaches whoever set that callback.
 * Fields a method does not read are ignored, so one DTO can serve any of these calls.
 */
package com.quaratia.fair.sdk.account.service;

import com.alibaba.fastjson.JSON;
import com.quaratia.fair.sdk.api.dto.ResultDto;
import com.quaratia.fair.sdk.api.dto.req.AccountReqDto;
import com.quaratia.fair.sdk.api.service.AccountService;
import com.quaratia.fair.sdk.constants.Constants;
import com.quaratia.fair.sdk.http.HttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 账户接口，结果只通过请求里的StringCallback返回，方法都返回null
 */
public class AccountServiceImpl implements AccountService {

    @Override
    public ResultDto login(AccountReqDto accountReqDto) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("phone", accountReqDto.getPhone());
        params.put("password", accountReqDto.getPassword());
        // The map keys are the field names the server sees, so renaming a key changes the request.
        HttpUtils.sendByPost(Constants.ACCOUNT_LOGIN_URL, JSON.toJSONString(params), accountReqDto.getStringCallback());
        return null;
    }

    @Override
    public ResultDto register(AccountReqDto accountReqDto) {
        Map<String, Object> params = new HashMap<>(3);
        params.put("phone", accountReqDto.getPhone());
        params.put("password", accountReqDto.getPassword());
        params.put("code", accountReqDto.getCode());
        HttpUtils.sendByPost(Constants.ACCOUNT_REGISTER_URL, JSON.toJSONString(params), accountReqDto.getStringCallback());
        return null;
    }

    @Override
    public ResultDto checkToken(AccountReqDto accountReqDto) {
        // No parameters are sent and no DTO field is read; only the callback is used.
        HttpUtils.sendByGet(Constants.ACCOUNT_CHECK_TOKEN_URL, null, accountReqDto.getStringCallback());
        return null;
    }

    @Override
    public ResultDto visitorLogin(AccountReqDto accountReqDto) {
        // Posts an empty JSON object, so again only the callback is taken from the DTO.
        HttpUtils.sendByPost(Constants.ACCOUNT_LOGIN_VISITOR_URL, "{}", accountReqDto.getStringCallback());
        return null;
    }

    @Override
    public ResultDto bindPhone(AccountReqDto accountReqDto) {
        Map<String, Object> params = new HashMap<>(4);
        // The only call that sends userId, alongside phone, password and code.
        params.put("userId", accountReqDto.getUserId());
        params.put("phone", accountReqDto.getPhone());
        params.put("password", accountReqDto.getPassword());
        params.put("code", accountReqDto.getCode());
        HttpUtils.sendByPost(Constants.ACCOUNT_BIND_PHONE_URL, JSON.toJSONString(params), accountReqDto.getStringCallback());
        return null;
    }

    @Override
    public ResultDto forgotPassword(AccountReqDto accountReqDto) {
        // Sends the same three keys as register; only the URL differs.
        Map<String, Object> params = new HashMap<>(3);
        params.put("phone", accountReqDto.getPhone());
        params.put("password", accountReqDto.getPassword());
        params.put("code", accountReqDto.getCode());
        HttpUtils.sendByPost(Constants.ACCOUNT_FORGOT_PASSWORD_URL, JSON.toJSONString(params), accountReqDto.getStringCallback());
        return null;
    }

    @Override
    public ResultDto realNameAuth(AccountReqDto accountReqDto) {
        // Sends no password: it sends only phone, name and cardId.
        Map<String, Object> params = new HashMap<>(3);
        params.put("phone", accountReqDto.getPhone());
        params.put("name", accountReqDto.getName());
        params.put("cardId", accountReqDto.getCardId());
        HttpUtils.sendByPost(Constants.ACCOUNT_AUTONYM_URL, JSON.toJSONString(params), accountReqDto.getStringCallback());
        return null;
    }

    @Override
    public ResultDto checkPhone(AccountReqDto accountReqDto) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("phone", accountReqDto.getPhone());
        // Unlike the other calls that send fields, the phone goes out as a GET parameter map
        // rather than as a JSON body.
        HttpUtils.sendByGet(Constants.ACCOUNT_CHECK_PHONE_URL, params, accountReqDto.getStringCallback());
        return null;
    }
}
