/*
 * Payment result callback for success, failure and cancel, plus a shared one-slot orderId array.
 */
package com.quaratia.gamesdk.model.pay;

public interface PayCallBack {
	String[] orderId = new String[1];

	void onSuccess(String extStr);

	void onFail(String extStr);

	void onCancel(String extStr);
}
