/*
 * Adapts the download session's events to many no-op methods under other names. Each overridden
 * event calls its aliases in a fixed order with the same arguments, and a subclass overrides
 * whichever alias it needs. Download failures and unpack failures go to separate alias groups,
 * speed goes to onProgressUpdate, and the session result goes to Boolean overloads. Events not
 * overridden here, such as onProgress, onUnzipStart and onCancel, keep the interface's empty
 * defaults.
 */
package com.syronix.down;

import com.syronix.down.control.strategy.TaskInfo;

import java.util.Map;

/**
 * A {@link DownloadListener2} whose events also arrive under the other names the app's screens
 * use: each event is handed on to every name for it, so a subclass overrides whichever one it
 * knows.
 */
public abstract class DownLoadCallback implements DownloadListener2 {

    /**
     * A subclass that overrides several aliases gets the same start event once in each, in this
     * order.
     */
    @Override
    public void onTaskStart(TaskInfo task) {
        onStart(task);
        onDownStart(task);
        onFileStart(task);
    }

    @Override
    public void onDownloadedSize(long downloaded, String total) {
        // Both values are passed on unchanged: the byte count so far and the total as text.
        onSpeedUpdate(downloaded, total);
        onBytesRead(downloaded, total);
    }

    @Override
    public void onTaskComplete(TaskInfo task) {
        onSuccess(task);
        onDownSuccess(task);
        onDownloadSuccess(task);
        onFileComplete(task);
        onFileReady(task);
        onTaskDone(task);
        onUnzipSuccess(task);
        onUnzipComplete(task);
    }

    @Override
    public void onTaskFailed(TaskInfo task, Exception error) {
        onError(task, error);
        onDownError(task, error);
        onDownloadError(task, error);
        onDownloadFailed(task, error);
    }

    /**
     * This event is the unpack failure, so only the unzip-named aliases hear it, never the
     * download-failure ones.
     */
    @Override
    public void onTaskError(TaskInfo task, Exception error) {
        onUnzipError(task, error);
        onUnzipFail(task, error);
        onUnzipFailed(task, error);
    }

    @Override
    public void onCdnSwitch(String failedUrl, String nextUrl) {
        onUrlSwitch(failedUrl, nextUrl);
    }

    @Override
    public void onReport(Map<String, String> params) {
        onDownloadStatistics(params);
    }

    @Override
    public void onAllComplete() {
        onComplete();
        onDownComplete();
        onDownloadComplete();
    }

    /**
     * success is boxed to Boolean here. These overloads sit beside the no-argument onComplete and
     * onAllComplete, so an override must take Boolean to receive the result.
     */
    @Override
    public void onResult(boolean success) {
        onComplete(success);
        onAllComplete(success);
        onFinish(success);
        onAllDownloaded(success);
    }

    public void onStart(TaskInfo task) {
    }

    public void onDownStart(TaskInfo task) {
    }

    public void onFileStart(TaskInfo task) {
    }

    /**
     * Passes the rate, which may be -1 for an implausible sample, and its text on to
     * onProgressUpdate.
     */
    @Override
    public void onSpeed(long bytesPerSecond, String readableSpeed) {
        onProgressUpdate(bytesPerSecond, readableSpeed);
    }

    public void onSpeedUpdate(long downloaded, String total) {
    }

    public void onBytesRead(long downloaded, String total) {
    }

    public void onProgressUpdate(long bytesPerSecond, String readableSpeed) {
    }

    public void onSuccess(TaskInfo task) {
    }

    public void onDownSuccess(TaskInfo task) {
    }

    public void onDownloadSuccess(TaskInfo task) {
    }

    public void onFileComplete(TaskInfo task) {
    }

    public void onFileReady(TaskInfo task) {
    }

    public void onTaskDone(TaskInfo task) {
    }

    public void onUnzipSuccess(TaskInfo task) {
    }

    public void onUnzipComplete(TaskInfo task) {
    }

    public void onError(TaskInfo task, Exception error) {
    }

    public void onDownError(TaskInfo task, Exception error) {
    }

    public void onDownloadError(TaskInfo task, Exception error) {
    }

    public void onDownloadFailed(TaskInfo task, Exception error) {
    }

    public void onUnzipError(TaskInfo task, Exception error) {
    }

    public void onUnzipFail(TaskInfo task, Exception error) {
    }

    public void onUnzipFailed(TaskInfo task, Exception error) {
    }

    public void onUrlSwitch(String failedUrl, String nextUrl) {
    }

    public void onDownloadStatistics(Map<String, String> params) {
    }

    public void onComplete() {
    }

    public void onDownComplete() {
    }

    public void onDownloadComplete() {
    }

    public void onComplete(Boolean success) {
    }

    /**
     * Overloads the interface's onAllComplete(); this one is reached only through onResult.
     */
    public void onAllComplete(Boolean success) {
    }

    public void onFinish(Boolean success) {
    }

    public void onAllDownloaded(Boolean success) {
    }
}
