package com.syronix.guarddownloader;

/**
 * Progress and end of a guard download task. The end is reported once, to {@link #onFinished} and
 * {@link #onTaskEnd} (override either).
 */
public abstract class GuardDownloadCallback {

    /** Progress (0..1) with the task's status or byte count. */
    public void onProgress(String taskId, float progress, long value, GuardDownloadCallBackInfo info) {
    }

    /** The task ended with this code (42: success). */
    public void onComplete(String taskId, int code, GuardDownloadCallBackInfo info) {
        onFinished(taskId, code, info);
        onTaskEnd(taskId, code, info);
    }

    public void onFinished(String taskId, int code, GuardDownloadCallBackInfo info) {
    }

    public void onTaskEnd(String taskId, int code, GuardDownloadCallBackInfo info) {
    }
}
