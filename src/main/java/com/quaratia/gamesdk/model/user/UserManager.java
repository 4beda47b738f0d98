/*
 * Drives login and logout for a media channel on an Activity. Results go to the listener
 * registered through setUserListener.
 */
package com.quaratia.gamesdk.model.user;

import android.app.Activity;

public interface UserManager {
	void setUserListener(Activity mActivity,
                         UserListener userListener);

	void login(Activity mActivity, String mediaChannelCode,
               Object custom);

	void logout(Activity mActivity, String mediaChannelCode,
                Object custom);
}
