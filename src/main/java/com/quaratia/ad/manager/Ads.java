package com.quaratia.ad.manager;

/**
 * The ad an event is about, as handed to AdsListener and on to the game's SDKListener.
 */
public class Ads {

	private String getPlacementId;

	public String getGetPlacementId() {
		return getPlacementId;
	}

	public void setGetPlacementId(String getPlacementId) {
		this.getPlacementId = getPlacementId;
	}
}
