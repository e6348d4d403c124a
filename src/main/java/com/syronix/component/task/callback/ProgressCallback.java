package com.syronix.component.task.callback;

/** Progress of a long task: onStart once, then onProgress with the amount done so far. */
public interface ProgressCallback {
    void onStart();

    void onProgress(long progress);

    /** The task ended; success tells whether it completed. */
    default void onFinish(boolean success) {
    }
}
