/*
 * Receives the outcome of an exit request: completed or cancelled.
 */
package com.quaratia.fair.sdk.api.manager.callback;

public interface ExitCallback {

    // 退出成功
    void onSuccess();

    // 取消退出
    void onCancel();

}
