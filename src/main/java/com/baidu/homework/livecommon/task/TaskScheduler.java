package com.baidu.homework.livecommon.task;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the live modules' work: {@link BaseTask}s on the main thread (now or after a delay), and
 * {@link Task}s whose work runs on a background thread and whose result comes back on the main one.
 */
public final class TaskScheduler {
    private static final String TAG = "TaskScheduler";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "live-task");
        t.setDaemon(true);
        return t;
    });

    /** Background work with a result handed to {@link #post} on the main thread. */
    public abstract static class Task<T> {
        public abstract T work();

        public void post(T result) {
        }
    }

    private TaskScheduler() {
    }

    public static void post(BaseTask task) {
        if (task != null) {
            MAIN.post(task);
        }
    }

    public static void post(BaseTask task, int delayMs) {
        if (task != null) {
            MAIN.postDelayed(task, Math.max(0, delayMs));
        }
    }

    public static void postDelayed(BaseTask task, int delayMs) {
        post(task, delayMs);
    }

    public static void schedule(BaseTask task, int delayMs) {
        post(task, delayMs);
    }

    public static <T> void submit(final Task<T> task) {
        if (task == null) {
            return;
        }
        WORKERS.execute(() -> {
            T result = null;
            try {
                result = task.work();
            } catch (RuntimeException e) {
                Log.w(TAG, "task failed", e);
            }
            final T value = result;
            MAIN.post(() -> task.post(value));
        });
    }

    /** As {@link #submit}, for short work that should not wait behind longer tasks. */
    public static <T> void doRapidWork(Task<T> task) {
        submit(task);
    }
}
