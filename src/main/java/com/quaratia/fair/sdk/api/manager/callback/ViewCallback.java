/*
 * Single hook, onShow, for signalling that a view has been displayed.
 */
package com.quaratia.fair.sdk.api.manager.callback;

/**
 *
 * 视图处理后回调
 *
 */
public interface ViewCallback {

    void onShow();

}
