/*
 * Lets FloatPresentImpl remove a floating view without knowing its concrete type.
 */
package com.quaratia.fair.sdk.floatcenter.utils;

public interface IFloatUI {

    void destoryFloat();
}
