/*
 * Reports the outcome of an initialization, with error text on failure.
 */
package com.quaratia.gamesdk.model.stub;

public interface InitCallback {
	public void onInitSuccess();

	public void onInitFailure(String error);
}
