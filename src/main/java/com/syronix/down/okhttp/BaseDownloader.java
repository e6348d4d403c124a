/*
 * Base of one download run. Subclasses implement start and cancel and report through the protected
 * onProgress, onComplete, onError and onCancelled helpers. Each helper forwards to the callback
 * given to setCallback, if one is still held. stop sets released and drops the callback, so any
 * later report from the run is discarded.
 */
package com.syronix.down.okhttp;

import com.syronix.down.control.strategy.TaskInfo;

import java.util.Map;

/** One download run of a task; the outcome goes to the callback the task set. */
public abstract class BaseDownloader {
    /** Told how the run goes. */
    public interface Callback {
        void onStart();

        void onProgress(long total, long done, int percent);

        void onComplete(long size, Result result);

        void onError(Exception e);

        void onCancelled();
    }

    /** The finished file's task and its extras. */
    public static final class Result {
        public final TaskInfo task;
        public final Map<String, String> extras;

        /**
         * Package-private, so subclasses build results through createResult, which always pairs
         * the extras with this run's task.
         */
        Result(TaskInfo task, Map<String, String> extras) {
            this.task = task;
            this.extras = extras;
        }
    }

    protected TaskInfo task;
    /**
     * Null before setCallback and after stop; every reporting helper then does nothing.
     */
    protected Callback activityHolder;
    /**
     * Volatile so a stop made on one thread is seen by a run on another.
     */
    protected volatile boolean released;

    public BaseDownloader(TaskInfo task) {
        this.task = task;
    }

    public void setCallback(Callback callback) {
        this.activityHolder = callback;
    }

    public abstract void start();

    public abstract void cancel();

    /** Ends the run for good: no callback is made afterwards. */
    public void stop() {
        released = true;
        activityHolder = null;
    }

    protected Result createResult(Map<String, String> extras) {
        return new Result(task, extras);
    }

    protected void onProgress(long total, long done, int percent) {
        // The field is read once into a local, so a stop on another thread between the null check
        // and the call cannot turn it into a NullPointerException.
        Callback callback = activityHolder;
        if (callback != null) {
            callback.onProgress(total, done, percent);
        }
    }

    protected void onComplete(long size, Result result) {
        Callback callback = activityHolder;
        if (callback != null) {
            callback.onComplete(size, result);
        }
    }

    protected void onError(Exception e) {
        Callback callback = activityHolder;
        if (callback != null) {
            callback.onError(e);
        }
    }

    /**
     * tag and stage are not passed on; the callback only learns that the run was cancelled.
     */
    protected void onCancelled(String tag, int stage) {
        Callback callback = activityHolder;
        if (callback != null) {
            callback.onCancelled();
        }
    }
}
