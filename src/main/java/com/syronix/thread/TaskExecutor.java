package com.syronix.thread;

/** Runs tasks one after another on its own thread. */
public interface TaskExecutor {
    /** Whether the caller runs on this executor's thread. */
    boolean isCurrentThread();

    /** Queues the task. */
    void post(Runnable task);

    /** Queues the task; the same as {@link #post}. */
    default void execute(Runnable task) {
        post(task);
    }
}
