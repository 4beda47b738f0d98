/*
 * A lazily built singleton holding one flag. The flag starts false, and once setToDevEnvironment
 * sets it, nothing here sets it back.
 */
package com.quaratia.ad.commons;

/**
 * Which server environment the SDK runs against; production unless debugMode switches it.
 */
public class EnvironmentSDK {

    private static volatile EnvironmentSDK instance;

    private boolean devEnvironment = false;

    public static EnvironmentSDK getInstance() {
        // Double-checked locking on the volatile field, so at most one instance is created even
        // when threads race.
        if (instance == null) {
            synchronized (EnvironmentSDK.class) {
                if (instance == null) {
                    instance = new EnvironmentSDK();
                }
            }
        }
        return instance;
    }

    public void setToDevEnvironment() {
        devEnvironment = true;
    }

    public boolean isDevEnvironment() {
        return devEnvironment;
    }
}
