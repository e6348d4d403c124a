/*
 * Creates the shared scheduled executor lazily on the first call and returns the same one
 * afterwards. The method is synchronized, so two callers cannot create two pools.
 */
package com.baidu.techain.thread;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The push helpers' shared scheduled executor (two daemon threads).
 */
public final class ThreadPools {
    private static ScheduledExecutorService scheduled;

    private ThreadPools() {
    }

    public static synchronized ScheduledExecutorService scheduledExecutor() {
        if (scheduled == null) {
            scheduled = Executors.newScheduledThreadPool(2, runnable -> {
                Thread thread = new Thread(runnable, "techain-scheduler");
                // Daemon threads do not keep the JVM alive once they are the only threads left.
                thread.setDaemon(true);
                return thread;
            });
        }
        return scheduled;
    }
}
