/*
 * Posts workers to the main thread's message queue; a null worker is ignored.
 */
package com.baidu.homework.common.work;

import android.os.Handler;
import android.os.Looper;

/** Runs a worker on the main thread. */
public final class TaskUtils {
    /**
     * Bound to the main looper, so any thread can post through it.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TaskUtils() {
    }

    public static void postOnMain(Worker worker) {
        if (worker != null) {
            MAIN.post(worker);
        }
    }
}
