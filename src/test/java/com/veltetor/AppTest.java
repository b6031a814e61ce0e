/*
 * Base class that starts BrowserActivity through its full setup and always takes it down after
 * each test.
 */
package com.veltetor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

/**
 * Runs the app's start (Browser, then BrowserActivity) in a test and closes the screen after it, so that no guide
 * of one test is left listening for the next one's keys.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ActivityController<BrowserActivity> controller;
    protected BrowserActivity activity;

    protected BrowserActivity start() {
        controller = Robolectric.buildActivity(BrowserActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /**
     * Moves the main looper clock forward by ms and runs every task that falls due, such as
     * delayed guides and animations.
     */
    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    @After
    public void stopApp() {
        if (controller != null) {
            // Goes through pause, stop and destroy in lifecycle order; tests that never call
            // start() leave controller null and skip this.
            controller.pause().stop().destroy();
        }
    }
}
