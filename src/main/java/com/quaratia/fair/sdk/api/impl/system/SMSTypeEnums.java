/*
 * Maps each SMS purpose to the fixed int code that getType returns.
 */
package com.quaratia.fair.sdk.api.impl.system;

/**
 * 短信类型：注册、找回密码、绑定手机
 */
public enum SMSTypeEnums {

    REGISTER(1),
    FORGOT_PASSWORD(2),
    BIND_PHONE(3);

    private int type;

    SMSTypeEnums(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
