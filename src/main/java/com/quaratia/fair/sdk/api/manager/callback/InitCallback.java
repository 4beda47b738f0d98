/*
 * Receives the SDK setup outcome: success, or an error message.
 */
package com.quaratia.fair.sdk.api.manager.callback;

public interface InitCallback {

    // 初始化成功
    void onSuccess();

    // 初始化异常
    void onError(String errorMessage);

}
