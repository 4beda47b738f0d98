/*
 * A plain holder for one placement id, read and set through getGetPlacementId and
 * setGetPlacementId; it is null until set.
 */
package com.quaratia.ad.manager;

/**
 * The ad an event is about, as handed to AdsListener and on to the game's SDKListener.
 */
public class Ads {

	private String placementId;

	public String getGetPlacementId() {
		return placementId;
	}

	public void setGetPlacementId(String getPlacementId) {
		this.placementId = getPlacementId;
	}
}
