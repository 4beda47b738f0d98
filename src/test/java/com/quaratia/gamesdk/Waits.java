/*
 * Polling helpers for Robolectric tests: await repeatedly idles the main looper until a condition
 * holds, and drainAsyncTasks queues an empty AsyncTask and then uses await to wait for it.
 */
package com.quaratia.gamesdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/** Test helper: lets HTTP calls on background threads and their main-thread callbacks finish. */
public class Waits {

    /**
     * Tries at most 100 rounds of idling the main looper and sleeping 50 ms, so about 5 seconds,
     * and then fails the test if the condition is still false.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** AsyncTask.execute runs tasks one after another: this waits until those queued before it are done. */
    public static void drainAsyncTasks() throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                return null;
            }

            @Override
            protected void onPostExecute(Void v) {
                // onPostExecute runs on the main looper, which await idles, so the flag is set
                // only after the main thread has handled the task's completion.
                done.set(true);
            }
        }.execute();
        await(done::get);
    }
}
