package com.syronix.down.control.strategy;

import android.text.TextUtils;

import com.syronix.down.control.config.TaskConfig;

import java.util.ArrayList;
import java.util.List;

/** The engine's task queue: higher priority first, then in the order added. */
public class TaskManager {
    private final List<DownloadTask> tasks = new ArrayList<>();

    public synchronized void addTask(DownloadTask task) {
        tasks.remove(task);
        tasks.add(task);
    }

    /** Puts the task at the index, moving it there when it is queued already. */
    public synchronized void addTask(int index, DownloadTask task) {
        tasks.remove(task);
        tasks.add(Math.max(0, Math.min(index, tasks.size())), task);
    }

    public synchronized DownloadTask getTaskByFileName(String fileName) {
        for (DownloadTask task : tasks) {
            if (TextUtils.equals(fileName, task.getTaskInfo().getFileName())) {
                return task;
            }
        }
        return null;
    }

    public synchronized void updateStatus(DownloadTask task, DownloadState state) {
        task.getTaskInfo().setStatus(state);
    }

    /**
     * The next task to run: a queued task of the highest priority, or a failed one that may still
     * be retried and whose retry interval has passed; null when there is none.
     */
    public synchronized DownloadTask nextTask() {
        DownloadTask best = null;
        for (DownloadTask task : tasks) {
            TaskInfo info = task.getTaskInfo();
            boolean runnable = info.isStatusNormal()
                    || (info.getStatus() == DownloadState.DOWN_FAIL && !info.isSizeOverLimit()
                    && info.isRetryIntervalElapsed())
                    || (info.getStatus() == DownloadState.UNZIP_FAIL && !info.isUnzipRetryExceeded());
            if (runnable && (best == null || info.getPriority() > best.getTaskInfo().getPriority())) {
                best = task;
            }
        }
        return best;
    }

    /** Whether every task finished; success tells whether all of them completed. */
    public synchronized boolean isAllFinished() {
        for (DownloadTask task : tasks) {
            TaskInfo info = task.getTaskInfo();
            DownloadState s = info.getStatus();
            boolean gaveUp = (s == DownloadState.DOWN_FAIL && info.isSizeOverLimit())
                    || (s == DownloadState.UNZIP_FAIL && info.isUnzipRetryExceeded());
            if (s != DownloadState.COMPLETE && !gaveUp) {
                return false;
            }
        }
        return true;
    }

    public synchronized boolean isAllComplete() {
        for (DownloadTask task : tasks) {
            if (task.getTaskInfo().getStatus() != DownloadState.COMPLETE) {
                return false;
            }
        }
        return true;
    }

    public synchronized List<DownloadTask> getTasks() {
        return new ArrayList<>(tasks);
    }

    public synchronized void clear() {
        tasks.clear();
    }

    /** How many tasks may run at once. */
    public int getThreadCount() {
        return TaskConfig.getInstance().getThreadCount();
    }
}
