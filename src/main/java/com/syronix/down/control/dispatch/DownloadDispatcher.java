package com.syronix.down.control.dispatch;

import com.syronix.down.control.config.TaskConfig;
import com.syronix.down.control.observer.DownStrategy;
import com.syronix.down.control.strategy.DownloadState;
import com.syronix.down.control.strategy.DownloadTask;
import com.syronix.down.control.strategy.TaskManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs download tasks on a fixed number of threads. */
public final class DownloadDispatcher {
    private static final List<DownloadTask> RUNNING = new CopyOnWriteArrayList<>();
    private static ExecutorService executor;
    private static volatile DownStrategy strategy;

    private DownloadDispatcher() {
    }

    /** The strategy told when all tasks have finished. */
    public static void setStrategy(DownStrategy downStrategy) {
        strategy = downStrategy;
    }

    public static boolean hasIdleThread() {
        return RUNNING.size() < TaskConfig.getInstance().getThreadCount();
    }

    /** Runs the task on an idle thread; false when none is idle or it already runs. */
    public static synchronized boolean dispatch(final DownloadTask task, TaskManager manager) {
        if (task == null || RUNNING.contains(task) || !hasIdleThread()) {
            return false;
        }
        manager.updateStatus(task, DownloadState.DOWNING);
        RUNNING.add(task);
        executor().execute(() -> {
            try {
                task.run();
            } finally {
                RUNNING.remove(task);
            }
        });
        return true;
    }

    /** Fills the idle threads with queued tasks; tells the strategy when nothing is left. */
    public static synchronized void dispatchIdle(TaskManager manager) {
        if (manager == null) {
            return;
        }
        while (hasIdleThread()) {
            DownloadTask next = manager.nextTask();
            if (next == null || !dispatch(next, manager)) {
                break;
            }
        }
        DownStrategy current = strategy;
        if (RUNNING.isEmpty() && manager.isAllFinished() && current != null) {
            current.onAllDownloaded(manager.isAllComplete());
        }
    }

    /** The task's run is over; its thread slot is free again. */
    public static void finished(DownloadTask task) {
        RUNNING.remove(task);
    }

    /** A running task, or null. */
    public static DownloadTask findDownloadingTask() {
        DownloadTask[] snapshot = RUNNING.toArray(new DownloadTask[0]);
        return snapshot.length == 0 ? null : snapshot[snapshot.length - 1];
    }

    public static void cancelAll() {
        for (DownloadTask task : RUNNING) {
            task.cancel();
        }
    }

    private static synchronized ExecutorService executor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "down-dispatcher");
                t.setDaemon(true);
                return t;
            });
        }
        return executor;
    }
}
