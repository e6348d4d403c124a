package com.baidu.homework.common.work;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs workers on the main thread after a delay; a scheduled worker can be taken back.
 */
public final class WorkerScheduler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private WorkerScheduler() {
    }

    public static void execute(Worker worker, int delayMillis) {
        if (worker != null) {
            HANDLER.postDelayed(worker, Math.max(0, delayMillis));
        }
    }

    public static void remove(Worker worker) {
        if (worker != null) {
            HANDLER.removeCallbacks(worker);
        }
    }
}
