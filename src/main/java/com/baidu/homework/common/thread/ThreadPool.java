/*
 * Runs Runnables on a cached pool, which starts threads as needed and reuses idle ones; they are
 * daemon threads named "app-worker".
 */
package com.baidu.homework.common.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app's shared pool for background work. */
public final class ThreadPool {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "app-worker");
        thread.setDaemon(true);
        return thread;
    });

    private ThreadPool() {
    }

    public static void execute(Runnable worker) {
        // A null worker is skipped instead of being handed to the executor.
        if (worker != null) {
            EXECUTOR.execute(worker);
        }
    }
}
