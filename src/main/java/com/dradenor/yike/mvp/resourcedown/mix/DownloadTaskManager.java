/*
 * Runs a fixed list of mixed download tasks and tells a TaskCallback when all of them have
 * succeeded or when any one fails. Download events arrive through notifyDownloadStatus and are
 * forwarded to every task. continueExecute then starts each task that is not yet started and
 * reports itself executable, while a completion event instead forces every task executable first.
 * One shared listener, attached in the constructor, turns task outcomes into callback calls.
 * release detaches that listener, finishes the tasks and empties the list.
 */
package com.dradenor.yike.mvp.resourcedown.mix;

import com.baidu.homework.download.base.event.DownLoadEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.down.control.strategy.TaskInfo;

import java.util.List;

/**
 * 管理混合下载任务的执行
 */
public class DownloadTaskManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private List<DownloadTask> tasks;
    private TaskCallback callback;
    /**
     * Single listener shared by all tasks. A success reaches the callback only once every task in
     * the list reports success, while a failure is forwarded at once without looking at the other
     * tasks.
     */
    private DownloadTask.TaskListener listener = new DownloadTask.TaskListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onSuccess(DownloadTask task) {
            if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 49625, new Class[]{DownloadTask.class}, Void.TYPE).isSupported) {
                return;
            }

            MixDownloadPresenterV2.logger.e("MixEntryTaskManager", "onFinish，任务完成 task = " + task);
            // 如果所有任务执行完成，回调函数
            if (isAllTasksFinished()) {
                MixDownloadPresenterV2.logger.e("MixEntryTaskManager", "onFinish，检查所有任务，执行完成");
                if (callback != null) {
                    callback.onAllFinished();
                }
            }
        }

        @Override
        public void onFail(DownloadTask task, String message) {
            if (PatchProxy.proxy(new Object[]{task, message}, this, changeQuickRedirect, false, 49626, new Class[]{DownloadTask.class, String.class}, Void.TYPE).isSupported) {
                return;
            }

            MixDownloadPresenterV2.logger.e("MixEntryTaskManager", "onFail，任务失败 task = " + task);
            if (callback != null) {
                callback.onTaskFailed(task, message);
            }
        }
    };

    /**
     * 构造函数
     */
    public DownloadTaskManager(List<DownloadTask> tasksIn, TaskCallback callback) {
        // The list is kept by reference, not copied, so the clear() in release() also empties the
        // caller's list.
        this.tasks = tasksIn;
        this.callback = callback;
        for (DownloadTask task : tasksIn) {
            task.setListener(listener);
        }
    }

    /**
     * 继续执行，主动触发
     */
    public void continueExecute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49621, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        MixDownloadPresenterV2.logger.e("MixEntryTaskManager", "continueExecute 执行");
        // A task is started at most once by this loop: started ones are skipped, and
        // non-executable ones wait for a later call or a completion event.
        for (DownloadTask task : tasks) {
            if (!task.isStarted() && task.isExecutable()) {
                MixDownloadPresenterV2.logger.e("MixEntryTaskManager", "continueExecute，执行task = " + task);
                task.execute();
            }
        }
        // Nothing records that the callback already fired, so once all tasks have succeeded, each
        // further call fires onAllFinished again; with an empty list it fires on the first call.
        if (isAllTasksFinished()) {
            MixDownloadPresenterV2.logger.e("MixEntryTaskManager", "continueExecute，检查所有任务，执行完成");
            if (callback != null) {
                callback.onAllFinished();
            }
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49622, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Listeners are cleared before finish() so that anything a task reports while finishing no
        // longer reaches this manager or its callback.
        for (DownloadTask task : tasks) {
            task.setListener(null);
        }
        for (DownloadTask task : tasks) {
            task.finish();
        }
        tasks.clear();
        callback = null;
    }

    /**
     * 所有任务是否已完成，并且成功
     */
    public boolean isAllTasksFinished() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49623, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        // An empty list returns true, since no task is there to fail the check.
        for (DownloadTask task : tasks) {
            if (!task.isSuccess()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 下载任务的进展，来源于下载通知
     *
     * @param notification 下载通知
     * @param downloadTask 下载任务
     */
    public void notifyDownloadStatus(DownLoadEvent notification, TaskInfo downloadTask) {
        if (PatchProxy.proxy(new Object[]{notification, downloadTask}, this, changeQuickRedirect, false, 49624, new Class[]{DownLoadEvent.class, TaskInfo.class}, Void.TYPE).isSupported) {
            return;
        }

        MixDownloadPresenterV2.logger.e("MixEntryTaskManager", "notifyDownloadStatus，notification = " + notification + ", 下载task = " + downloadTask);
        // 下载完成时，强制所有任务可执行
        if (notification == DownLoadEvent.OnComplete) {
            MixDownloadPresenterV2.logger.e("MixEntryTaskManager", "notifyDownloadStatus，强制所有任务开始执行");
            for (DownloadTask task : tasks) {
                task.setExecutable(true);
            }
            continueExecute();
            return;
        }
        // 正常执行下载
        for (DownloadTask task : tasks) {
            task.download(notification, downloadTask);
        }
        continueExecute();
    }

    /**
     * 任务管理回调
     */
    public interface TaskCallback {

        /**
         * 任务执行结束
         */
        void onAllFinished();

        /**
         * 任务执行失败
         */
        void onTaskFailed(DownloadTask downloadTask, String message);
    }
}
