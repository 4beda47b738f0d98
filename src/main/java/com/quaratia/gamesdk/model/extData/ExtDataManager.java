/*
 * CommonGameSDK.setExtData forwards the game's string and activity here.
 */
package com.quaratia.gamesdk.model.extData;

import android.app.Activity;

/**
 * Takes the game's role data as a JSON string.
 */
public interface ExtDataManager {
    void setExtData(Activity activity, String extData);
}
