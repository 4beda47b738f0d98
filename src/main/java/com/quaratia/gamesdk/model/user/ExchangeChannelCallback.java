/*
 * Receives the result of a channel exchange, with the caller's custom object passed back.
 */
package com.quaratia.gamesdk.model.user;

public interface ExchangeChannelCallback {
	public void onSuccess(User user, Object custom);

	public void onFail(String message, Object custom);
}
