/*
 * Reports whether an update succeeded or failed, each with a status string.
 */
package com.quaratia.gamesdk.model.update;

public interface AppUpdateCallBack {
	public void onSuccess(String status);

	public void onFail(String status);
}
