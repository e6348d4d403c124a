package com.baidu.homework.common.work;

/** Hands a background result back: the worker runs on the main thread. */
public final class WorkerDispatcher {
    private WorkerDispatcher() {
    }

    public static void dispatch(Worker worker) {
        TaskUtils.postOnMain(worker);
    }
}
