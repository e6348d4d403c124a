/*
 * Drives a download page by choosing which view fills the container: start shows a
 * DownloadingView, and onError shows a DownloadBlockView built from the error details. The newest
 * of these views is kept in stage. Progress and speed updates are forwarded only while stage is a
 * DownloadingView, so after an error they are dropped. The container and retry listener are set
 * separately and are read at the moment each view is created.
 */
package com.baidu.homework.download.base.ui.presenter;

import kotlin.jvm.internal.Intrinsics;

import android.view.ViewGroup;

import com.baidu.homework.download.base.error.DownloadErrorCode;
import com.baidu.homework.download.base.error.DownloadErrorHelper;
import com.baidu.homework.download.base.ui.common.DownloadCallback;
import com.baidu.homework.download.base.ui.common.DownloadStage;
import com.baidu.homework.download.base.retry.DownloadBlockView;
import com.baidu.homework.download.base.retry.RetryListener;
import com.baidu.homework.download.base.retry.RetryTracker;
import com.baidu.homework.download.base.ui.view.DownloadingView;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.down.control.strategy.TaskInfo;

public final class DownloadPagePresenter implements DownloadCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final LiveBaseActivity activity;
    private final long taskId;
    private final long courseId;
    private ViewGroup container;
    private RetryListener task;
    /**
     * Holds the latest view shown by start or onError. It stays null until one of them runs, and
     * until then both update methods do nothing.
     */
    private DownloadStage stage;

    public DownloadPagePresenter(LiveBaseActivity activity, long taskId, long courseId) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
        this.taskId = taskId;
        this.courseId = courseId;
        // Clears the state of the shared RetryTracker instance each time a presenter is built.
        RetryTracker.instance.reset();
    }

    @Override
    public void setContainer(ViewGroup view) {
        container = view;
    }

    @Override
    public void setTask(RetryListener retryListener) {
        task = retryListener;
    }

    @Override
    public void onError(DownloadErrorCode code, TaskInfo taskInfo, Exception e) {
        // When PatchProxy reports the call as supported, it has handled the call and the body is
        // skipped. Every method here begins with such a guard under its own number.
        if (PatchProxy.proxy(new Object[]{code, taskInfo, e}, this, changeQuickRedirect, false, 9922, new Class[]{DownloadErrorCode.class, TaskInfo.class, Exception.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(code, "code");
        // DownloadErrorHelper turns the code, task info and exception into error info. The block
        // view also receives the retry listener given to setTask and the container given to
        // setContainer, as they stand at this moment.
        DownloadBlockView downloadBlockView = new DownloadBlockView(activity, container, task, taskInfo, DownloadErrorHelper.INSTANCE.buildErrorInfo(code, taskInfo, e));
        downloadBlockView.show();
        // Replacing stage with the block view makes later progress and speed calls no-ops.
        stage = downloadBlockView;
    }

    @Override
    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9923, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A new view is built on every call and takes the container as it is now, so setContainer
        // has to run first for the view to receive it.
        DownloadingView downloadingView = new DownloadingView(activity, container);
        downloadingView.show();
        stage = downloadingView;
    }

    @Override
    public void updateProgress(int progress) {
        if (PatchProxy.proxy(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 9924, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        DownloadStage downloadStage = stage;
        DownloadingView downloadingView;
        // Only a DownloadingView can take progress. Any other stage, or null, leaves the call
        // without effect; the same check guards updateSpeed.
        if (downloadStage instanceof DownloadingView) {
            downloadingView = (DownloadingView) downloadStage;
        } else {
            downloadingView = null;
        }
        if (downloadingView != null) {
            downloadingView.setProgress(progress);
        }
    }

    @Override
    public void updateSpeed(long newSpeed, String readableSpeed) {
        if (PatchProxy.proxy(new Object[]{new Long(newSpeed), readableSpeed}, this, changeQuickRedirect, false, 9925, new Class[]{Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        DownloadStage downloadStage = stage;
        DownloadingView downloadingView;
        if (downloadStage instanceof DownloadingView) {
            downloadingView = (DownloadingView) downloadStage;
        } else {
            downloadingView = null;
        }
        if (downloadingView != null) {
            downloadingView.setSpeed(newSpeed, readableSpeed);
        }
    }

    @Override
    public void onDetach() {
    }
}
