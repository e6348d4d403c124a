/*
 * Base class for one piece of download work. It tracks a lifecycle that moves from INIT to RUNNING
 * and then to SUCCESS or FAIL, and it reports each step to an optional listener. Subclasses supply
 * execute, download and finish. A task must go through start() before success() or fail(), because
 * in debug builds those two throw otherwise. The listener field is read only when the posted
 * runnable runs, so a listener set just after start() still receives onStart.
 */
package com.dradenor.yike.mvp.resourcedown.mix;

import android.os.Handler;
import android.os.Looper;

import com.baidu.homework.download.base.event.DownLoadEvent;
import com.baidu.homework.livecommon.LiveContext;
import com.syronix.down.control.strategy.TaskInfo;

public abstract class DownloadTask {

    public DownloadTask(boolean isExecutable) {
        executable = isExecutable;
    }

    public enum TaskStatus {
        INIT, RUNNING, SUCCESS, FAIL
    }

    /**
     * Once this is true it stays true, because setExecutable only writes it while it is false.
     */
    private boolean executable;
    private TaskStatus status = TaskStatus.INIT;
    private TaskListener listener;
    /**
     * Bound to the main looper, so every listener callback runs on the main thread, whichever
     * thread calls start, success or fail.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    /**
     * For example, setExecutable(true) followed by setExecutable(false) leaves the task
     * executable.
     */
    public void setExecutable(boolean flag) {
        if (!executable) {
            executable = flag;
        }
    }

    public boolean isExecutable() {
        return executable;
    }

    public abstract void execute();

    public abstract void download(DownLoadEvent downLoadEvent, TaskInfo taskInfo);

    public abstract void finish();

    public final void start() {
        // The status changes at once, before the post, so isStarted() is already true when onStart
        // arrives later.
        status = TaskStatus.RUNNING;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart(DownloadTask.this);
                }
            }
        });
    }

    public final void success() {

        // This check runs only in debug builds; in release a success without start still moves to
        // SUCCESS.
        if (status != TaskStatus.RUNNING && LiveContext.isDebug()) {
            throw new RuntimeException("没有执行任务开启方法taskStart");
        }
        status = TaskStatus.SUCCESS;
        // finish() runs on the calling thread before the listener is notified.
        finish();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSuccess(DownloadTask.this);
                }
            }
        });

    }


    public final void fail(final String msg) {
        if (status != TaskStatus.RUNNING && LiveContext.isDebug()) {
            throw new RuntimeException("没有执行任务开启方法taskStart");
        }
        status = TaskStatus.FAIL;
        finish();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFail(DownloadTask.this, msg);
                }
            }
        });
    }

    /**
     * True for RUNNING, SUCCESS and FAIL.
     */
    public boolean isStarted() {
        return status != TaskStatus.INIT;
    }

    public boolean isSuccess() {
        return status == TaskStatus.SUCCESS;
    }

    public interface TaskListener {
        /**
         * Has an empty default, so listeners only have to implement onSuccess and onFail.
         */
        default void onStart(DownloadTask task) {
        }

        void onSuccess(DownloadTask task);

        void onFail(DownloadTask task, String msg);
    }

    @Override
    public String toString() {
        return "{" + getClass().getSimpleName() +
                ", isExecutable=" + executable +
                ", status=" + status +
                '}';
    }
}
