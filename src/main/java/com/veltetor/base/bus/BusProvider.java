/*
 * Lazily makes one Otto bus per application object and hands it out. When CompatBrowser reports a
 * different application, a fresh bus replaces the old one, and earlier registrations stay with the
 * old bus.
 */
package com.veltetor.base.bus;

import android.app.Application;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;
import com.veltetor.compats.CompatBrowser;

/**
 * The running application's single event bus; posts and registrations happen on the main thread.
 * A new application (a new process) gets a new bus.
 */
public class BusProvider {
    private static Bus sBus;
    private static Application sOwner;

    public static synchronized Bus getInstance() {
        Application application = CompatBrowser.getApplication();
        // Compares by identity and is synchronized, so first callers share one bus. With
        // ThreadEnforcer.MAIN, Otto rejects register and post calls made off the main thread.
        if (sBus == null || sOwner != application) {
            sBus = new Bus(ThreadEnforcer.MAIN);
            sOwner = application;
        }
        return sBus;
    }
}
