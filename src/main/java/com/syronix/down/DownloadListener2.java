package com.syronix.down;

import com.syronix.down.control.strategy.TaskInfo;

import java.util.Map;

/** Events of a resource download session, in the order they happen; each is optional. */
public interface DownloadListener2 {
    default void onStart() {
    }

    default void onTaskStart(TaskInfo task) {
    }

    /** Progress of a task (or of the whole session when task is null), 0..100. */
    default void onProgress(TaskInfo task, int progress) {
    }

    /** Bytes downloaded so far, and the total as text. */
    default void onDownloadedSize(long downloaded, String total) {
    }

    /** The session's speed in bytes per second (-1 for an implausible sample), and as text. */
    default void onSpeed(long bytesPerSecond, String readableSpeed) {
    }

    default void onStatistics(TaskInfo task) {
    }

    /** A task was downloaded (and unpacked when it is an archive). */
    default void onTaskComplete(TaskInfo task) {
    }

    /** A task's download failed. */
    default void onTaskFailed(TaskInfo task, Exception error) {
    }

    default void onUnzipStart(TaskInfo task) {
    }

    /** A task's archive could not be unpacked. */
    default void onTaskError(TaskInfo task, Exception error) {
    }

    default void onCancel(TaskInfo task) {
    }

    /** A download moved from a failing URL to the next one. */
    default void onCdnSwitch(String failedUrl, String nextUrl) {
    }

    default void onReport(Map<String, String> params) {
    }

    /** Every task has been done; not sent when one failed, whose failure was sent instead. */
    default void onAllComplete() {
    }

    /** The session's result: true when it succeeded. */
    default void onResult(boolean success) {
    }
}
