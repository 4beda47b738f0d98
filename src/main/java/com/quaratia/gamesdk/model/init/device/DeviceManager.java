/*
 * Contract for registering the device and reporting completion through a DeviceCallback.
 */
package com.quaratia.gamesdk.model.init.device;

import android.content.Context;

public interface DeviceManager {
    void register(Context context, DeviceCallback deviceCallback);
}
