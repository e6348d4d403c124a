/*
 * Abstract callbacks a task calls after each outcome. onAllDownloaded is called by the dispatcher
 * once the queue is finished, with whether every task completed.
 */
package com.syronix.down.control.observer;

import com.syronix.down.control.strategy.DownloadTask;

/** Decides what the engine does after each task outcome. */
public abstract class DownStrategy {
    public abstract void onDownSuccess(DownloadTask task);

    public abstract void onUnzipSuccess(DownloadTask task);

    public abstract void onCancelSuccess(DownloadTask task);

    public abstract void onDownFail(DownloadTask task, Exception error);

    public abstract void onUnzipFail(DownloadTask task, Exception error);

    public abstract void onAllDownloaded(boolean success);
}
