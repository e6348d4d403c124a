package com.baidu.homework.common.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs small pieces of work on a background thread, one after another.
 */
public final class TaskExecutor {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "TaskExecutor");
        t.setDaemon(true);
        return t;
    });

    private TaskExecutor() {
    }

    public static void execute(Worker worker) {
        if (worker != null) {
            EXECUTOR.execute(worker);
        }
    }
}
