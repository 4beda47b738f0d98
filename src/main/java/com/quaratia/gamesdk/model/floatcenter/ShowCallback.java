/*
 * Callback pair reporting whether a show attempt failed or succeeded.
 */
package com.quaratia.gamesdk.model.floatcenter;

public interface ShowCallback {
    void onShowFail();
    void onShowSuccess();
}
