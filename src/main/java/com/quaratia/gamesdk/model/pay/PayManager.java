/*
 * Contract for starting a payment from an Activity, with the result reported through PayCallBack.
 */
package com.quaratia.gamesdk.model.pay;

import android.app.Activity;

public interface PayManager {
	void pay(Activity activity, PayParams payParams, final PayCallBack payCallback ) ;
}
