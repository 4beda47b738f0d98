/*
 * UpdateManager.checkUpdate reports a check through one of these when it has a callback.
 */
package com.quaratia.fair.sdk.update.service;

/**
 * 检查更新的结果：成功时带服务端返回，失败时带原因
 */
public interface UpdateCallBack {

    void onSuccess(String result);

    void onFail(String msg);
}
