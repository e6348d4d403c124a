/*
 * Turns the step-core callback into a page-oriented one. Each inherited method gets a default that
 * hands on to one of seven methods implementers provide: container, retry task, error-package
 * onError, start, progress, speed and detach. startDownload does nothing.
 */
package com.baidu.homework.download.base.ui.common;

import android.view.ViewGroup;

import com.baidu.homework.download.base.error.DownloadErrorCode;
import com.baidu.homework.download.base.retry.RetryListener;
import com.syronix.down.control.strategy.TaskInfo;

/**
 * A download view that shows its pages in a container: the download screen's calls are turned
 * into page changes.
 */
public interface DownloadCallback extends com.baidu.homework.download.base.step.record.DownloadCallback {
    void setContainer(ViewGroup container);

    void setTask(RetryListener listener);

    /**
     * Both error paths end here: status-package errors after mapping by name, and blocking dialogs
     * unchanged.
     */
    void onError(DownloadErrorCode code, TaskInfo taskInfo, Exception e);

    void start();

    void updateProgress(int progress);

    void updateSpeed(long speed, String readableSpeed);

    void onDetach();

    @Override
    default void bindView(ViewGroup parent) {
        setContainer(parent);
    }

    @Override
    default void setRetryListener(RetryListener listener) {
        setTask(listener);
    }

    /**
     * Does nothing; the downloading page appears through onPrepare instead.
     */
    @Override
    default void startDownload() {
    }

    /** The presenter prepares every start, a retry's too: each shows the downloading page. */
    @Override
    default void onPrepare() {
        start();
    }

    @Override
    default void onSpeed(long speed, String readableSpeed) {
        updateSpeed(speed, readableSpeed);
    }

    @Override
    default void onProgress(int progress) {
        updateProgress(progress);
    }

    @Override
    default void onError(com.baidu.homework.download.base.status.DownloadErrorCode code, TaskInfo taskInfo, Exception e) {
        // Maps by constant name into the error package's enum. code must not be null, because its
        // name is read.
        onError(DownloadErrorCode.valueOf(code.name()), taskInfo, e);
    }

    @Override
    default void showErrorDialog(DownloadErrorCode code, TaskInfo taskInfo, Exception e) {
        // A blocking dialog is shown as an error page, exactly like onError.
        onError(code, taskInfo, e);
    }

    @Override
    default void release() {
        onDetach();
    }
}
