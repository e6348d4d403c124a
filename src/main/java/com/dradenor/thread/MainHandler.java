/*
 * Holds one `Handler` on the main looper, created when the class loads, and posts tasks to it at
 * once or after a delay.
 */
package com.dradenor.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * The main thread's handler.
 */
public class MainHandler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    protected MainHandler() {
    }

    public static Handler getHandler() {
        return HANDLER;
    }

    public static boolean post(Runnable task) {
        // The boolean is the `Handler`'s own result of queueing the task.
        return HANDLER.post(task);
    }

    public static boolean postDelayed(Runnable task, long delayMillis) {
        return HANDLER.postDelayed(task, delayMillis);
    }
}
