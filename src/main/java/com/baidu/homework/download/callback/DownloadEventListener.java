/*
 * Callback contract for download events: progress with byte counts, speed, elapsed time, status
 * and sub-task size, per-sub-task success, pause and resume, failure with the failed statuses, and
 * delete failure. The zip-mixing progress and speed hooks have empty defaults, so implementers may
 * leave them out.
 */
package com.baidu.homework.download.callback;

import com.baidu.homework.bean.CheckOrderStatus;

import java.util.List;

public interface DownloadEventListener {
    void onSubTaskSuccess(String task, String subTaskId);

    void onDownloadProgress(String taskId, String subTaskId, long loaded, long total, long speed, long time, CheckOrderStatus status, int subTaskSize);

    void onDownloadError(String task, List<CheckOrderStatus> failedList, Throwable e);

    void onDeleteFail(String filePath, String deleteResult);

    void onDownloadPause(String taskId, String subTaskId);

    void onDownloadResume(String taskId, String subTaskId);

    default void onMixZipProgress(String taskId, int progress) {

    }

    default void onDownSpeed(long speed) {

    }
}
