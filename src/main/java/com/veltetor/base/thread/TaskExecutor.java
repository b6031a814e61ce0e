/*
 * Hands runnables to one shared cached thread pool, which reuses idle threads and otherwise starts
 * new ones, so tasks run concurrently and in no set order.
 */
package com.veltetor.base.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the app's background work off the main thread.
 */
public class TaskExecutor {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
