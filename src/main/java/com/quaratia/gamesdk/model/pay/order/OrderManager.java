/*
 * Contract for creating an order asynchronously, with the result reported through OrderCallback.
 */
package com.quaratia.gamesdk.model.pay.order;

import android.content.Context;

public interface OrderManager {
	void createOrder(Context context, Order order, OrderCallback orderCallback);
}
