/*
 * Reacts to the outcome callbacks from DownStrategy by deciding whether to stop every task, move
 * on to other queued tasks or dispatch the same task again. Success, cancel and skip paths all go
 * through showMessage, which posts a short delayed job on the main-thread Handler that logs and
 * asks DownloadDispatcher to fill idle threads from the TaskManager. downFirst moves a named task
 * to the head of the queue and, when no thread is free, cancels one running task. release cancels
 * pending posted jobs and drops the Handler and both manager references.
 */
package com.syronix.down.control.strategy;

import android.os.Handler;
import android.os.Looper;

import com.syronix.down.DownLog;
import com.syronix.down.control.dispatch.DownloadDispatcher;
import com.syronix.down.control.config.TaskConfig;
import com.syronix.down.control.observer.DownStrategy;

public class TaskStrategy extends DownStrategy {
    private TaskManager taskManager;
    private DownLog downManager;
    /**
     * Bound to the main looper, so the delayed dispatch and auto-release jobs run on the UI
     * thread. It is set to null in release.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public TaskStrategy(TaskManager taskManager, DownLog downManager) {
        this.taskManager = taskManager;
        this.downManager = downManager;

    }


    /**
     * 下载成功
     */
    @Override
    public void onDownSuccess(DownloadTask task) {
        DownLog.logger.e("down_TaskStrategy", "onDownSuccess任务完成 task [ " + task.getTaskInfo() + " ]");
        String msg = "任务完成， 开始继续取任务 ";
        // This task is not dispatched again; the delayed idle dispatch takes the next queued tasks
        // instead.
        showMessage(msg);
    }

    /**
     * 解压成功
     */
    @Override
    public void onUnzipSuccess(DownloadTask task) {
        DownLog.logger.e("down_TaskStrategy", "unZipSuccess 任务完成 task [ " + task.getTaskInfo() + " ] ");
        String msg = "任务完成， 开始继续取任务 ";
        showMessage(msg);
    }

    /**
     * 任务取消
     */
    @Override
    public void onCancelSuccess(DownloadTask task) {
        DownLog.logger.e("down_TaskStrategy", "任务取消成功 task [ " + task.getTaskInfo() + " ]");
        String msg = "任务取消， 开始继续取任务";
        showMessage(msg);
    }

    /**
     * The checks run in a fixed order. The global stop-all setting wins, then a task over the size
     * limit is skipped in favour of others, and otherwise the same task is dispatched again.
     */
    @Override
    public void onDownFail(DownloadTask task,Exception error) {
        DownLog.logger.e("down_TaskStrategy", "下载失败 " + error + " task [ " + task.getTaskInfo() + " ]");
        TaskInfo taskInfo = task.getTaskInfo();
        if (TaskConfig.getInstance().isStopAllOnDownFail()) {
            DownLog.logger.e("down_TaskStrategy", "下载失败，直接停止所有的任务");
            downManager.stopAll();
        } else if (taskInfo.isSizeOverLimit()) {
            String msg = "继续开始 ，取其他任务";
            showMessage(msg);
        } else {
            // The retry is logged only when dispatch returns true.
            if (DownloadDispatcher.dispatch(task, taskManager)) {
                DownLog.logger.e("down_TaskStrategy", "下载失败，再下一次  TaskNum [ " + task.getTaskInfo().getTaskNum() + " ]");
            }
        }
        DownLog.logger.e("down_TaskStrategy", "\n");
    }

    /**
     * Follows the same order as onDownFail, but uses the unzip stop-all setting and the unzip
     * retry limit.
     */
    @Override
    public void onUnzipFail(DownloadTask task, Exception error) {
        DownLog.logger.e("down_TaskStrategy", "解压失败 " + error + " task [ " + task.getTaskInfo() + " ]");
        TaskInfo taskInfo = task.getTaskInfo();
        if (TaskConfig.getInstance().isStopAllOnUnzipFail()) {
            DownLog.logger.e("down_TaskStrategy", "解压失败，直接停止所有的任务");
            downManager.stopAll();
        } else if (taskInfo.isUnzipRetryExceeded()) {
            String msg = "继续开始 ，取其他任务 ";
            showMessage(msg);
        } else {
            if (DownloadDispatcher.dispatch(task, taskManager)) {
                DownLog.logger.e("down_TaskStrategy", "解压失败，再下一次  TaskNum [ " + task.getTaskInfo().getTaskNum() + " ]");
            }
        }
        DownLog.logger.e("down_TaskStrategy", "\n");
    }

    /**
     * 优先下载该任务
     */
    public boolean downFirst(String fileName) {
        // Returns false only when no task matches fileName. Otherwise it returns true, even when
        // the task was already downloading and nothing changed.
        DownloadTask task = taskManager.getTaskByFileName(fileName);
        if (task == null) {
            DownLog.logger.e("down_TaskStrategy", "优先下载该任务 fileName [ " + fileName + " ] 任务查找失败");
            return false;
        }
        DownLog.logger.e("down_TaskStrategy", "优先下载该任务 fileName [ " + fileName + " ] task [ " + task.getTaskInfo() + " ]");
        TaskInfo taskInfo = task.getTaskInfo();
        // A task in DOWNING keeps running untouched; only tasks in other states are re-queued.
        if (taskInfo.getStatus() == DownloadState.DOWNING) {
            DownLog.logger.e("down_TaskStrategy", "优先下载该任务, 下载中, 不处理  taskNum [ " + taskInfo.getTaskNum() + " ]");
        } else {
            DownLog.logger.e("down_TaskStrategy", "优先下载该任务, 没有下载, 优先下载 taskNum [ " + taskInfo.getTaskNum() + " ]");
            // Both retry counters go back to 0 and priority is set to 2 before the state returns
            // to NORMAL.
            taskInfo.setUnzipErrorRetries(0);
            taskInfo.setDownErrorRetries(0);
            taskInfo.setPriority(2);
            taskManager.updateStatus(task, DownloadState.NORMAL);
            // Index 0 puts the task at the head of the queue for the next free thread.
            taskManager.addTask(0, task);
            if (DownloadDispatcher.hasIdleThread()) {
                DownLog.logger.e("down_TaskStrategy", "优先下载该任务 ,有空闲线程，直接下载 taskNum [ " + taskInfo.getTaskNum() + " ]");
                DownloadDispatcher.dispatch(task, taskManager);
            } else {
                // With no idle thread, one running task is cancelled to free a thread. If none is
                // found, the task simply waits at the head of the queue.
                DownloadTask downloadingTask = DownloadDispatcher.findDownloadingTask();
                if (downloadingTask != null) {
                    DownLog.logger.e("down_TaskStrategy", "优先下载该任务 ,但没有空闲线程，取消下载一个 task [ " + downloadingTask.getTaskInfo() + " ]");
                    downloadingTask.cancel();
                }
            }
        }
        return true;
    }

    /**
     * 所有资源下载成功
     */
    @Override
    public void onAllDownloaded(boolean isSuccess) {
        DownLog.logger.e("down_TaskStrategy", "------------- 所有资源下载成功 -------------");
        // With auto-release on, release of the DownLog manager is delayed 300 ms on the main
        // thread. The runnable checks downManager for null because release sets it to null.
        if (TaskConfig.getInstance().isAutoRelease()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (downManager != null) {
                        downManager.release();
                    }
                    DownLog.logger.e("down_TaskStrategy", "------------------ 所有资源下载成功， 自动 release ------------------ ");
                }
            }, 300);
        } else {
            DownLog.logger.e("down_TaskStrategy", "不自动释放资源");
        }
    }

    /**
     * msg is only logged. The real work is dispatchIdle, which runs 30 ms later on the main
     * looper.
     */
    private void showMessage(final String msg) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DownLog.logger.e("down_TaskStrategy", "" + msg);
                DownloadDispatcher.dispatchIdle(taskManager);
            }
        }, 30);
    }

    public void release() {
        DownLog.logger.e("down_TaskStrategy", "release");
        if (handler != null) {
            // A null token removes every pending callback and message, including queued
            // showMessage and auto-release jobs, before the Handler is dropped.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        taskManager = null;
        downManager = null;
    }

}
