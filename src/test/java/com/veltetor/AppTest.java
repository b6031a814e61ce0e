package com.veltetor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.veltetor.base.bus.BusProvider;
import com.veltetor.gamezone.GameZoneManager;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

/**
 * Runs the app's start (Browser, then BrowserActivity) once per test. The event bus and GameZoneManager live on
 * between tests in one JVM while Robolectric makes a new Browser for each, so each test takes its objects off the
 * bus again (a process only ever starts one Browser).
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

    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    @After
    public void stopApp() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        BusProvider.getInstance().unregister(GameZoneManager.getInstance());
    }
}
