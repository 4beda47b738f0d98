package com.quaratia.fair.sdk.api.manager.callback;

/**
 * Real-name check outcome; failure and cancel pass a message string.
 */
public interface AuthNameCallback {

    // 认证成功
    void onSuccess(String result);

    // 认证失败
    void onFail(String message);

    // 取消认证
    void onCancel(String message);
}
