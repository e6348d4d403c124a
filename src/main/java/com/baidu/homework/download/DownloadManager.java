/*
 * Declares a download queue whose tasks are identified by a string id. The only method with a
 * body, hasTask, is built entirely on getTasks.
 */
package com.baidu.homework.download;

import com.baidu.homework.bean.DownloadTask;
import com.baidu.homework.download.callback.DownloadListener2;

import java.util.List;

public interface DownloadManager {
    void addTask(DownloadTask task);

    void cancelTask(String downloadId);

    List<DownloadTask> getTasks();

    boolean isCompleted(String downloadId);

    boolean isDownloading(String downloadId);

    /** Whether a task of that id is queued (in any state). */
    default boolean hasTask(String downloadId) {
        for (DownloadTask task : getTasks()) {
            // Null tasks and tasks with a null id are skipped, so a null downloadId never matches
            // and the result is false. With duplicate ids the scan stops at the first match.
            if (task != null && task.downloadId != null && task.downloadId.equals(downloadId)) {
                return true;
            }
        }
        return false;
    }

    void removeTask(String downloadId);

    void resumeAll();

    void setCallback(DownloadListener2 listener);

    void startTask(String downloadId, int priority, PageJsonStatus listener);

    void clearTasks();
}
