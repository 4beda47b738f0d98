/*
 * Reports a created order's number and notify URL, or a failure.
 */
package com.quaratia.gamesdk.model.pay.order;

public interface OrderCallback {
	void onSuccess(String orderNumber, String notifyUrl);
	void onFail();
}
