package com.baidu.homework.common.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on a background pool and hands results back on the main thread.
 */
public final class TaskUtils {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "TaskUtils");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Work with a result: {@link #doInBackground()} (or {@link #work()}) runs on the pool, then
     * {@link #onPostExecute} (or {@link #post}) gets its result on the main thread.
     */
    public abstract static class Task<T> {
        public T doInBackground() {
            return work();
        }

        public T work() {
            return null;
        }

        public void onPostExecute(T result) {
            post(result);
        }

        public void post(T result) {
        }
    }

    /** Work whose result goes to {@link #onWorkComplete} on the main thread. */
    public abstract static class AsyncWork<T> {
        public abstract T work();

        public void onWorkComplete(T result) {
        }
    }

    private TaskUtils() {
    }

    public static <T> void execute(Task<T> task) {
        POOL.execute(() -> {
            T result = task.doInBackground();
            MAIN.post(() -> task.onPostExecute(result));
        });
    }

    public static <T> void doAsync(Task<T> task) {
        execute(task);
    }

    public static <T> void runTask(Task<T> task) {
        execute(task);
    }

    public static <T> void doAsync(AsyncWork<T> work) {
        POOL.execute(() -> {
            T result = work.work();
            MAIN.post(() -> work.onWorkComplete(result));
        });
    }

    public static void postOnMain(Worker worker) {
        MAIN.post(worker);
    }

    /** Runs the worker on the pool after the delay (milliseconds). */
    public static void runDelayed(Worker worker, int delayMillis) {
        MAIN.postDelayed(() -> POOL.execute(worker), delayMillis);
    }
}
