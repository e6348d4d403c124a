/*
 * Receives DownloadTask lifecycle events: a task starting, a batch of tasks ready, cancel, error
 * with its message, and success. Only onStart has a default, an empty body.
 */
package com.dradenor.course_ai.download.resource;

import com.dradenor.yike.mvp.resourcedown.mix.DownloadTask;

import java.util.ArrayList;

public interface ResourceDownloadListener {

    /**
     * A task has started; listeners may leave this out.
     */
    default void onStart(DownloadTask listItem) {
    }

    void onBatchReady(ArrayList<DownloadTask> tasks);

    void onCancel(DownloadTask listItem);

    void onError(DownloadTask listItem, String errorMessage);

    void onSuccess(DownloadTask listItem);
}
