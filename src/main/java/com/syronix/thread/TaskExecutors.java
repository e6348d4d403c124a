package com.syronix.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/** Creates task executors. */
public final class TaskExecutors {
    private TaskExecutors() {
    }

    /** An executor with a new named thread of its own. */
    public static TaskExecutor newExecutor(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return forLooper(thread.getLooper());
    }

    /** An executor that runs tasks on the looper's thread. */
    public static TaskExecutor forLooper(Looper looper) {
        final Handler handler = new Handler(looper);
        return new TaskExecutor() {
            @Override
            public boolean isCurrentThread() {
                return Looper.myLooper() == handler.getLooper();
            }

            @Override
            public void post(Runnable task) {
                handler.post(task);
            }
        };
    }
}
