/*
 * Static holder for the Application: it is null until setApplication runs, and readers such as
 * BusProvider and the rule managers get whatever was last set.
 */
package com.veltetor.compats;

import android.app.Application;

/**
 * Hands out the running application (set by {@link com.veltetor.Browser} when it is created).
 */
public class CompatBrowser {
    private static Application sApplication;

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }
}
