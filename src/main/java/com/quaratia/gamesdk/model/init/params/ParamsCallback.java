/*
 * No-argument callback that reports whether fetching client parameters succeeded.
 */
package com.quaratia.gamesdk.model.init.params;

public interface ParamsCallback {
	void onSuccess();
	void onFail();
}
