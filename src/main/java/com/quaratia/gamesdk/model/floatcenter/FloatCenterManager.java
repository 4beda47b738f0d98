/*
 * Declares one operation, showFloatCenter, driven by a single Boolean argument.
 */
package com.quaratia.gamesdk.model.floatcenter;

public interface FloatCenterManager {
    void showFloatCenter(Boolean isShow);
}
