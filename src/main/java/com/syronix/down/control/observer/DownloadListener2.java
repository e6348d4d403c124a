/*
 * Engine events an observer may hear. Each method has an empty default, so an implementation
 * overrides only the events it needs, such as start, progress, retry, error, cancel and completion
 * of a task.
 */
package com.syronix.down.control.observer;

import com.syronix.down.control.strategy.DownloadTask;

/** Events of the download engine; every method is optional. */
public interface DownloadListener2 {
    default void onBegin() {
    }

    default void onStart(DownloadTask task) {
    }

    default void onProgress(DownloadTask task, long increase, int percentage) {
    }

    default void onFinish(DownloadTask task) {
    }

    default void onRetry(DownloadTask task) {
    }

    default void onNetworkChanged(boolean available) {
    }

    default void onError(DownloadTask task, Exception e) {
    }

    default void onComplete(DownloadTask task) {
    }

    default void onCancel(DownloadTask task) {
    }

    default void onWarning(DownloadTask task, Exception e) {
    }

    default void onMessage(String event, String msg) {
    }
}
