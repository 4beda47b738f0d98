package com.meta.android.mpg.cm.api;

/**
 * Stand-in for the 233 ad SDK (not served): the init result callback, as AdManagerImpl uses it.
 */
public interface InitCallback {

    void onInitSuccess();

    void onInitFailed(int code, String message);
}
