/*
 * Callback contract for whole-task lifecycle events (start, pending, pause, success, and delete
 * success or failure), plus per-sub-task success, progress and failure reports. Its progress
 * callback has no sub-task count, and the zip-mixing and speed hooks default to doing nothing.
 */
package com.baidu.homework.download.callback;

import com.baidu.homework.bean.CheckOrderStatus;

import java.util.List;

public interface DownloadListener2 {
    void onDownloadStart(String taskId);

    void onDownloadPause(String taskId);

    void onDownloadSuccess(String taskId);

    void onDownloadPending(String taskId);

    void onSubTaskSuccess(String taskId, String subTaskId);

    void onDownloadProgress(String taskId, String subTaskId, long loaded, long total, long speed, long time, CheckOrderStatus status);

    void onDownloadError(String taskId, List<CheckOrderStatus> failedList, Throwable e);

    void onDeleteSuccess(String taskId);

    void onDeleteFail(String taskId, String deleteResult);

    default void onMixZipProgress(String taskId, int progress) {

    }

    default void onDownSpeed(long speed) {

    }
}
