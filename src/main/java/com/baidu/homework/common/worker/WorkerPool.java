/*
 * Runs workers on two shared background threads; further workers wait in the executor's queue, and
 * a null worker is dropped.
 */
package com.baidu.homework.common.worker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs {@link Worker}s on a small pool of background threads. */
public final class WorkerPool {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(2, r -> {
        Thread thread = new Thread(r, "worker-pool");
        // Daemon threads do not keep the JVM alive on their own.
        thread.setDaemon(true);
        return thread;
    });

    private WorkerPool() {
    }

    public static void execute(Worker worker) {
        if (worker != null) {
            POOL.execute(worker);
        }
    }
}
