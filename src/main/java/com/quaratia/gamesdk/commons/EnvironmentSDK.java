package com.quaratia.gamesdk.commons;

/**
 * Which environment the SDK runs in; production unless debugMode switches it to dev.
 */
public class EnvironmentSDK {

    private static volatile EnvironmentSDK instance;

    private boolean devEnvironment = false;

    public static EnvironmentSDK getInstance() {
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
