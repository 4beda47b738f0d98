/*
 * Exchanges a channel user for a server-side identity and reports through the callback with the
 * given custom object.
 */
package com.quaratia.gamesdk.model.user;

import android.content.Context;

public interface ExchangeChannelManager {
	void exchange(Context context, User user,
                  ExchangeChannelCallback exchangeChannelCallback, Object custom);
}
