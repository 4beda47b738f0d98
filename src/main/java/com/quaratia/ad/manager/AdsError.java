/*
 * An immutable pair: the code and message are fixed at construction and neither is checked, so
 * message may be null.
 */
package com.quaratia.ad.manager;

/**
 * Why an ad failed: the ad network's error code and message.
 */
public class AdsError {

	private int code;
	private String message;

	public AdsError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
