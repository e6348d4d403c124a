package com.baidu.homework.common.work;

/** Runs workers on the main thread, as soon as it is free. */
public final class WorkerExecutor {
    private WorkerExecutor() {
    }

    public static void execute(Worker worker) {
        WorkerScheduler.execute(worker, 0);
    }
}
