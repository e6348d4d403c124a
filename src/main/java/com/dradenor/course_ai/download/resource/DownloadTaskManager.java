/*
 * Keeps one process-wide list of DownloadTask objects, drives them from incoming download events
 * and relays their progress to a single ResourceDownloadListener. Tasks join through addTask,
 * which attaches the shared taskListener. onDownloadEvent passes each event to every task and then
 * calls executeAll, which runs each task that is executable and not yet started. When every task
 * has succeeded, onBatchReady is sent once, guarded by downloadCompleted. An OnComplete event
 * forces all tasks executable if any has not succeeded, and release finishes all tasks and resets
 * the shared state for the next batch.
 */
package com.dradenor.course_ai.download.resource;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import com.baidu.homework.download.base.log.DownloadLog;
import com.baidu.homework.download.base.event.DownLoadEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.down.control.strategy.TaskInfo;
import com.dradenor.yike.mvp.resourcedown.mix.DownloadTask;

import java.util.ArrayList;

/**
 * 提供下载任务管理工具类，用于统一管理，执行下载任务
 */
public final class DownloadTaskManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Sole instance; the constructor is private and every field is static, so all callers share
     * one task list, one listener and one completion flag.
     */
    public static final DownloadTaskManager instance = new DownloadTaskManager();

    /**
     * Built lazily and kept in insertion order, which is the order executeAll and the success
     * check walk.
     */
    private static final Lazy tasks$delegate = LazyKt.lazy(TaskListFactory.INSTANCE);
    /**
     * Latches once onBatchReady has been sent so that later successes do not send it again; only
     * release clears it.
     */
    private static boolean downloadCompleted;
    /**
     * A single listener slot; setListener replaces any earlier one, and while it is null every
     * callback is dropped.
     */
    private static ResourceDownloadListener listener;
    /**
     * Attached to every added task, turning per-task callbacks into listener calls and driving the
     * batch check.
     */
    private static final DownloadTask.TaskListener taskListener = new DownloadTask.TaskListener() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onStart(DownloadTask task) {
            if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 28618, new Class[]{DownloadTask.class}, Void.TYPE).isSupported) {
                return;
            }
            ResourceDownloadListener listener = DownloadTaskManager.getListener();
            if (listener != null) {
                listener.onStart(task);
            }
        }

        @Override
        public void onSuccess(DownloadTask task) {
            if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 28619, new Class[]{DownloadTask.class}, Void.TYPE).isSupported) {
                return;
            }
            ResourceDownloadListener listener = DownloadTaskManager.getListener();
            if (listener != null) {
                listener.onSuccess(task);
            }
            // The batch call goes out only once every task in the list reports isSuccess. Example:
            // with two tasks, the first success only reaches onSuccess; the second passes this
            // check, sets the latch and sends onBatchReady.
            if (!DownloadTaskManager.checkAllFinished(DownloadTaskManager.instance)) {
                return;
            }
            if (DownloadTaskManager.isDownloadCompleted()) {
                return;
            }
            DownloadTaskManager.setDownloadCompleted(true);
            ResourceDownloadListener listener2 = DownloadTaskManager.getListener();
            if (listener2 != null) {
                // tasksOf returns the manager's own list, so the listener receives the live list
                // rather than a snapshot.
                listener2.onBatchReady(DownloadTaskManager.tasksOf(DownloadTaskManager.instance));
            }
        }

        @Override
        public void onFail(DownloadTask task, String failMsg) {
            if (PatchProxy.proxy(new Object[]{task, failMsg}, this, changeQuickRedirect, false, 28620, new Class[]{DownloadTask.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            Intrinsics.checkNotNullParameter(task, "task");
            Intrinsics.checkNotNullParameter(failMsg, "failMsg");
            // Failures are only relayed; they neither set the latch nor stop the other tasks.
            ResourceDownloadListener listener = DownloadTaskManager.getListener();
            if (listener != null) {
                listener.onError(task, failMsg);
            }
        }
    };

    private DownloadTaskManager() {
    }

    private ArrayList<DownloadTask> getTasks() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28608, new Class[0], ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }
        return (ArrayList) tasks$delegate.getValue();
    }

    /**
     * 添加下载任务
     * @param task 下载的具体任务
     * @return 工具类，用于链式调用
     */
    public DownloadTaskManager addTask(DownloadTask task) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 28609, new Class[]{DownloadTask.class}, DownloadTaskManager.class);
        if (result.isSupported) {
            return (DownloadTaskManager) result.result;
        }
        Intrinsics.checkNotNullParameter(task, "task");
        // A task already in the list, by equals, is ignored, so each task gets the listener and a
        // place in the list at most once.
        if (!getTasks().contains(task)) {
            task.setListener(taskListener);
            getTasks().add(task);
        }
        return this;
    }

    /**
     * 设置下载监听
     * @param listener 下载状态监听
     * @return 工具类，用于链式调用
     */
    public DownloadTaskManager setListener(ResourceDownloadListener listener) {
        DownloadTaskManager.listener = listener;
        return this;
    }

    /**
     * 执行所有的下载任务
     */
    public void executeAll() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28610, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        for (DownloadTask task : getTasks()) {
            // Tasks already started are skipped so that running this after every event never
            // executes a task twice; tasks still waiting on their resources are skipped as well.
            if (!task.isStarted() && task.isExecutable()) {
                task.execute();
            }
        }
    }

    private boolean allTasksFinished() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28611, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // An empty list counts as all finished, so with no tasks an OnComplete event does nothing.
        for (DownloadTask task : getTasks()) {
            if (!task.isSuccess()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 当下载状态发生改变时调用
     * @param downStatus 下载状态
     * @param taskInfo 下载详细信息
     */
    public void onDownloadEvent(DownLoadEvent downStatus, TaskInfo taskInfo) {
        if (PatchProxy.proxy(new Object[]{downStatus, taskInfo}, this, changeQuickRedirect, false, 28612, new Class[]{DownLoadEvent.class, TaskInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(downStatus, "downStatus");
        // OnComplete is not passed to the tasks. If some task has not succeeded, every task is
        // forced executable and executeAll runs those not yet started, even when their required
        // resource types never unzipped.
        if (downStatus == DownLoadEvent.OnComplete) {
            if (allTasksFinished()) {
                return;
            }
            DownloadLog.instance.info("立即执行所有未执行任务");
            for (DownloadTask task : getTasks()) {
                task.setExecutable(true);
            }
            executeAll();
            return;
        }
        // Every task sees the event first so it can update its readiness; executeAll then picks up
        // any task that just became executable.
        for (DownloadTask task : getTasks()) {
            task.download(downStatus, taskInfo);
        }
        executeAll();
    }

    /**
     * 释放下载任务相关的对象资源
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28613, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Each task's finish runs before the list is emptied, so tasks release their own data
        // while still reachable.
        for (DownloadTask task : getTasks()) {
            task.finish();
        }
        getTasks().clear();
        // Clearing the latch and the listener lets the next batch send onBatchReady again to a
        // newly set listener.
        downloadCompleted = false;
        listener = null;
    }

    /**
     * Static bridge used by the anonymous taskListener to reach the private allTasksFinished.
     */
    public static final boolean checkAllFinished(DownloadTaskManager downloadTaskManager) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{downloadTaskManager}, null, changeQuickRedirect, true, 28614, new Class[]{DownloadTaskManager.class}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        return downloadTaskManager.allTasksFinished();
    }

    /**
     * Static bridge that exposes the private task list to the anonymous taskListener.
     */
    public static final ArrayList tasksOf(DownloadTaskManager downloadTaskManager) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{downloadTaskManager}, null, changeQuickRedirect, true, 28615, new Class[]{DownloadTaskManager.class}, ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }
        return downloadTaskManager.getTasks();
    }

    public static final boolean isDownloadCompleted() {
        return downloadCompleted;
    }

    public static final void setDownloadCompleted(boolean completed) {
        downloadCompleted = completed;
    }

    public static final ResourceDownloadListener getListener() {
        return listener;
    }
}
