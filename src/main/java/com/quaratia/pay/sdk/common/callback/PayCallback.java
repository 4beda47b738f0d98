/*
 * Pay result listener; every outcome but order creation carries an untyped Object.
 */
package com.quaratia.pay.sdk.common.callback;

public interface PayCallback {

    void onCreateOrderSuccess(String orderNum);

    void onSuccess(Object result);

    void onFailed(Object result);

    void onCancel(Object result);
}
