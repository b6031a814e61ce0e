package com.galdetix.gamezonesdk;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Run task on a background thread. The thread is a singleton thread.
 */
public class BackgroundRunner {

    private static HandlerThread installThread = new HandlerThread("App-Install-Thread");

    private static Handler installHandler;

    static {
        // Started before getLooper(), which returns null for an unstarted thread; all posted tasks
        // then run one at a time here.
        installThread.start();
        installHandler = new Handler(installThread.getLooper());
    }

    /**
     * Run the task on the install thread
     *
     * @param runnable task
     */
    public static void runOnInstallThread(Runnable runnable) {
        if (runnable == null) return;

        installHandler.post(runnable);
    }
}
