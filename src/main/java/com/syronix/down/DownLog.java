package com.syronix.down;

import com.syronix.common.logger.Logger;
import com.syronix.down.control.dispatch.DownloadDispatcher;
import com.syronix.down.control.observer.ListenerHub;
import com.syronix.down.control.strategy.DownloadTask;
import com.syronix.down.control.strategy.TaskInfo;
import com.syronix.down.control.strategy.TaskManager;
import com.syronix.down.control.strategy.TaskStrategy;

import java.util.Collection;

/**
 * The task-queue download engine: tasks are queued by priority, run on the dispatcher's threads,
 * retried by the strategy and reported through {@link ListenerHub}.
 */
public final class DownLog {
    public static final Logger logger = new Logger("DownLog", true);
    public static final Logger log = logger;

    private final TaskManager taskManager = new TaskManager();
    private final TaskStrategy strategy;

    public DownLog() {
        strategy = new TaskStrategy(taskManager, this);
        DownloadDispatcher.setStrategy(strategy);
    }

    public void addTasks(Collection<TaskInfo> infos) {
        for (TaskInfo info : infos) {
            taskManager.addTask(new DownloadTask(info, strategy));
        }
    }

    /** Starts as many queued tasks as there are idle threads. */
    public void start() {
        ListenerHub.getInstance().notifyBegin();
        DownloadDispatcher.dispatchIdle(taskManager);
    }

    /** Moves the file's task to the front, cancelling a running task when no thread is idle. */
    public boolean downFirst(String fileName) {
        return strategy.downFirst(fileName);
    }

    /** Cancels the running tasks; queued tasks stay queued. */
    public void stopAll() {
        DownloadDispatcher.cancelAll();
    }

    public void release() {
        stopAll();
        taskManager.clear();
        strategy.release();
        DownloadDispatcher.setStrategy(null);
    }
}
