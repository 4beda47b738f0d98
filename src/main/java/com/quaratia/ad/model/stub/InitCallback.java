/*
 * The ad-step success callback carries a message text, while both failure callbacks carry only an
 * error text.
 */
package com.quaratia.ad.model.stub;

/**
 * Reports SDK initialisation and, after adsInit, the ad network's initialisation; a failure
 * carries an error text.
 */
public interface InitCallback {
	public void onInitSuccess();

	public void onInitFailure(String error);

	public void onAdInitSuccess(String message);

	public void onAdInitFailure(String error);
}
