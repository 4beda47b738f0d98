/*
 * Base for HttpUtils.request listeners: only onSuccess must be written, while onStart, onError and
 * onFinish do nothing unless overridden.
 */
package com.quaratia.httputils.callback;

import com.quaratia.httputils.model.Response;

/**
 * 请求回调，全部在主线程执行：onStart，然后 onSuccess 或 onError，最后 onFinish
 */
public abstract class StringCallback {

    public void onStart() {
    }

    public abstract void onSuccess(Response<String> response);

    public void onError(Response<String> response) {
    }

    public void onFinish() {
    }
}
