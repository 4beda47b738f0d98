/*
 * Runs tasks on a shared cached thread pool, which starts new threads as needed and reuses idle
 * ones.
 */
package com.quaratia.fair.sdk.floatcenter.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppOperator {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void runOnThread(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
