/*
 * Receives login success, login failure and logout events, each carrying the caller's custom
 * object.
 */
package com.quaratia.gamesdk.model.user;

public interface UserListener {
	public void onLoginSuccess(User user, Object custom);

	public void onLoginFailed(String message, Object custom);

	public void onLogout(Object custom);
}
