/*
 * One DTO serves every account call. Each AccountServiceImpl method reads only the fields it
 * needs, so a caller sets just those fields and the callback.
 */
package com.quaratia.fair.sdk.api.dto.req;

import com.quaratia.fair.sdk.api.dto.BaseReqDto;
import com.quaratia.httputils.callback.StringCallback;

/**
 * 账号接口请求参数
 */
public class AccountReqDto extends BaseReqDto {

    /**
     * userId is read only by bindPhone; code by register, bindPhone and forgotPassword; name and
     * cardId only by realNameAuth.
     */
    private String userId;
    private String phone;
    private String password;
    private String code;
    private String name;
    private String cardId;

    public AccountReqDto() {
    }

    /**
     * Passes the callback up to BaseReqDto; the no-argument constructor leaves it null.
     */
    public AccountReqDto(StringCallback stringCallback) {
        super(stringCallback);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }
}
