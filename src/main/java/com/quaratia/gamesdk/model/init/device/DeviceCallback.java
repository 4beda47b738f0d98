/*
 * Result callback for device registration; DefaultDeviceManagerImpl calls only onSuccess.
 */
package com.quaratia.gamesdk.model.init.device;

public interface DeviceCallback {
    void onSuccess();
    void onFail();
}
