/*
 * Polls a condition every 10 ms and runs the main looper's pending tasks between polls; after 1000
 * tries it returns quietly even if the condition is still false, so the caller's next assertion
 * reports the timeout.
 */
package com.galdetix.gamezonesdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a background job's result has arrived there (at most 10 s). */
public final class Await {
    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
