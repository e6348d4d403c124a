package com.baidu.homework.common.work;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background work one piece after another on a worker thread.
 */
public final class WorkDispatcher {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "work-dispatcher");
        thread.setDaemon(true);
        return thread;
    });

    private WorkDispatcher() {
    }

    public static void submit(Worker worker) {
        EXECUTOR.execute(worker);
    }
}
