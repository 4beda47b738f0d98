package com.quaratia.fair.sdk.api.manager.callback;

/**
 * Real-name check outcome; failure and cancel pass an index string, not a message.
 */
public interface AuthNameCallback {

    // 认证成功
    void onSuccess(String result);

    // 认证失败
    void onFail(String index);

    // 取消认证
    void onCancel(String index);
}
