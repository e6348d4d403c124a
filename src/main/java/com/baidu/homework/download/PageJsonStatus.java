package com.baidu.homework.download;

/** Start listener of {@link DownloadManager#startTask}: told when the task really starts or cannot. */
public interface PageJsonStatus {
    /** The task is running (or was already done / running). */
    void onStarted(String downloadId);

    /** No task with that id, or it could not be started. */
    default void onStartFailed(String downloadId, String reason) {
    }
}
