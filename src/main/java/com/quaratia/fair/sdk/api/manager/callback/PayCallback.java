/*
 * Receives payment outcomes; each method carries an untyped Object payload.
 */
package com.quaratia.fair.sdk.api.manager.callback;

public interface PayCallback {

    void onSuccess(Object object);

    void onCancel(Object object);

    void onFailed(Object object);
}
