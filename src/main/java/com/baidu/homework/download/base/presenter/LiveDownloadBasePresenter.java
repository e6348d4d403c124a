/*
 * Runs one download pass. startDownload checks the task list, starts DownloadService and registers
 * a listener that turns each service event into an onStatusChanged call, progress or error reports
 * to an optional DownloadCallback, and step records in an optional StepRecorder. The callback and
 * the recorder may both be null, so every use is null-checked and events are dropped when they are
 * missing. Finishing and every service error path end in releaseDownloader, which stops the
 * service. Subclasses see the event stream by overriding onStatusChanged and should set the
 * callback before calling startDownload.
 */
package com.baidu.homework.download.base.presenter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.download.LiveDownloadBaseActivity;
import com.baidu.homework.download.base.DownloadService;
import com.baidu.homework.download.base.model.DownloadInfo;
import com.baidu.homework.download.base.log.DownloadLog;
import com.baidu.homework.download.base.status.DownLoadEvent;
import com.baidu.homework.download.base.status.DownloadErrorCode;
import com.baidu.homework.download.base.step.core.DownloadCallback;
import com.baidu.homework.download.base.step.core.DownloadStep;
import com.baidu.homework.download.base.step.core.StepRecorder;
import com.baidu.homework.download.base.step.core.StepRecorders;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.base.lifecycle.BaseLifecyclePresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.down.DownLoadCallback;
import com.syronix.down.control.strategy.TaskInfo;
import com.dradenor.yike.mvp.plugin.ppt.manager.PptPluginManager;

/**
 * Abstract because the base onStatusChanged only checks its argument; a subclass must override it
 * to react to download events.
 */
public abstract class LiveDownloadBasePresenter extends BaseLifecyclePresenter {
    /**
     * Passed to every PatchProxy.proxy check in this class; whenever that check reports
     * isSupported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final LiveBaseActivity activity;
    private final long taskId;
    private final long groupId;
    /**
     * Null until setCallback is called; progress, speed and error reports made before then are
     * lost, not queued.
     */
    private DownloadCallback callback;
    private StepRecorder stepRecorder;

    public LiveDownloadBasePresenter(LiveBaseActivity liveBaseActivity, long j, long j2) {
        super((FragmentActivity) liveBaseActivity);
        this.activity = liveBaseActivity;
        this.taskId = j;
        this.groupId = j2;
        PptPluginManager.getInstance().init();
        LiveDownloadBaseActivity liveDownloadBaseActivity = null;
        if (liveBaseActivity instanceof LiveDownloadBaseActivity) {
            liveDownloadBaseActivity = (LiveDownloadBaseActivity) liveBaseActivity;
        }
        // The recorder exists only when the host activity is a LiveDownloadBaseActivity; with any
        // other activity it stays null and all step begin, record and complete calls are skipped.
        this.stepRecorder = liveDownloadBaseActivity != null ? StepRecorders.of(liveDownloadBaseActivity.getStepRecorder()) : null;
    }

    public final long getTaskId() {
        return this.taskId;
    }

    public final long getGroupId() {
        return this.groupId;
    }

    public final DownloadCallback getCallback() {
        return this.callback;
    }

    public final StepRecorder getStepRecorder() {
        return this.stepRecorder;
    }

    public final void setCallback(DownloadCallback downloadCallback) {
        this.callback = downloadCallback;
    }

    @Override
    public final void initData() {
    }

    @Override
    public void releaseResources() {
        // Releases only the callback; an active download is not stopped here, which is left to
        // releaseDownloader.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9866, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DownloadCallback downloadCallback = this.callback;
        if (downloadCallback != null) {
            downloadCallback.release();
        }
    }

    /**
     * z only controls whether the downloading step is begun; with z true the recorder gets no
     * begin call, but complete and record calls still happen later.
     */
    public final void startDownload(DownloadInfo downloadInfo, boolean z) {
        if (PatchProxy.proxy(new Object[]{downloadInfo, new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9867, new Class[]{DownloadInfo.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(downloadInfo, "downloadInfo");
        // OnDownPre is sent with a null taskInfo before validation, so observers see it even when
        // the task list later turns out to be empty or invalid.
        notifyDownloadStatus$default(this, DownLoadEvent.OnDownPre, null, 2, null);
        DownloadLog.INSTANCE.d("下载信息:" + downloadInfo);
        DownloadCallback downloadCallback = this.callback;
        if (downloadCallback != null) {
            downloadCallback.onPrepare();
        }
        if (!z) {
            StepRecorder stepRecorder = this.stepRecorder;
            if (stepRecorder != null) {
                stepRecorder.begin(DownloadStep.STEP_ID_DOWNLOADING);
            }
        }
        // An empty list counts as an immediate success: onDownloadFinished(true) sends progress
        // 100 and OnComplete without touching the service. An invalid task already reported its
        // error inside hasInvalidTask, so nothing more is done and the service is never started.
        if (downloadInfo.getDownLoadList().isEmpty()) {
            onDownloadFinished(true);
        } else if (hasInvalidTask(downloadInfo)) {
        } else {
            // The listener below is registered only on this path, so runs that end early never get
            // service events.
            DownloadService.startDownload(downloadInfo, false);
            DownloadService.registerCallback(new DownLoadCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onStart(TaskInfo taskInfo) {
                    if (PatchProxy.proxy(new Object[]{taskInfo}, this, changeQuickRedirect, false, 9876, new Class[]{TaskInfo.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onStart(taskInfo);
                    LiveDownloadBasePresenter.this.onStatusChanged(DownLoadEvent.OnDownStart, taskInfo);
                }

                @Override
                public void onSpeed(long j, String str) {
                    if (PatchProxy.proxy(new Object[]{new Long(j), str}, this, changeQuickRedirect, false, 9877, new Class[]{Long.TYPE, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onSpeed(j, str);
                    // The speed event carries no task, so onStatusChanged receives a null taskInfo
                    // here.
                    LiveDownloadBasePresenter.notifyDownloadStatus$default(LiveDownloadBasePresenter.this, DownLoadEvent.OnDownSpeed, null, 2, null);
                    DownloadCallback callback = LiveDownloadBasePresenter.this.getCallback();
                    if (callback != null) {
                        callback.onSpeed(j, str);
                    }
                }

                @Override
                public void onProgress(TaskInfo taskInfo, int i) {
                    if (PatchProxy.proxy(new Object[]{taskInfo, new Integer(i)}, this, changeQuickRedirect, false, 9878, new Class[]{TaskInfo.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onProgress(taskInfo, i);
                    LiveDownloadBasePresenter.this.onStatusChanged(DownLoadEvent.OnDownProgress, taskInfo);
                    // Values above 95 are withheld so that 100 comes only from onDownloadFinished;
                    // with reports 90, 95, 97 and 99 the callback sees 90, 95 and then 100 at
                    // finish.
                    if (i <= 95) {
                        DownloadCallback callback = LiveDownloadBasePresenter.this.getCallback();
                        if (callback != null) {
                            callback.onProgress(i);
                        }
                    }
                }

                @Override
                public void onSuccess(TaskInfo taskInfo) {
                    if (PatchProxy.proxy(new Object[]{taskInfo}, this, changeQuickRedirect, false, 9879, new Class[]{TaskInfo.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onSuccess(taskInfo);
                    LiveDownloadBasePresenter.this.onStatusChanged(DownLoadEvent.OnDownSuccess, taskInfo);
                }

                @Override
                public void onComplete() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9880, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    super.onComplete();
                    // Only a status is sent; the callback and step recorder are not told of
                    // completion until onFinish arrives.
                    LiveDownloadBasePresenter.notifyDownloadStatus$default(LiveDownloadBasePresenter.this, DownLoadEvent.OnDownComplete, null, 2, null);
                }

                @Override
                public void onFinish(Boolean bool) {
                    if (PatchProxy.proxy(new Object[]{bool}, this, changeQuickRedirect, false, 9881, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onFinish(bool);
                    // The Boolean from the service is ignored; finish always reports isNoData
                    // false, which tells it apart from the empty-list case.
                    LiveDownloadBasePresenter.access$notifyDownloadFinished(LiveDownloadBasePresenter.this, false);
                }

                @Override
                public void onCancel(TaskInfo taskInfo) {
                    if (PatchProxy.proxy(new Object[]{taskInfo}, this, changeQuickRedirect, false, 9882, new Class[]{TaskInfo.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onCancel(taskInfo);
                    LiveDownloadBasePresenter.this.onStatusChanged(DownLoadEvent.OnDownCancel, taskInfo);
                    // A cancel is handled as an error with code BLOCK_701 and a new exception, so
                    // it also releases the downloader.
                    LiveDownloadBasePresenter.access$notifyDownloadError(LiveDownloadBasePresenter.this, DownloadErrorCode.BLOCK_701, taskInfo, new Exception("下载取消 taskInfo:" + taskInfo));
                }

                @Override
                public void onError(TaskInfo taskInfo, Exception exc) {
                    if (PatchProxy.proxy(new Object[]{taskInfo, exc}, this, changeQuickRedirect, false, 9883, new Class[]{TaskInfo.class, Exception.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onError(taskInfo, exc);
                    LiveDownloadBasePresenter.this.onStatusChanged(DownLoadEvent.OnDownError, taskInfo);
                    // Service errors map to BLOCK_700, unzip failures below to BLOCK_600; both go
                    // through handleError.
                    LiveDownloadBasePresenter.access$notifyDownloadError(LiveDownloadBasePresenter.this, DownloadErrorCode.BLOCK_700, taskInfo, exc);
                }

                @Override
                public void onUnzipStart(TaskInfo taskInfo) {
                    if (PatchProxy.proxy(new Object[]{taskInfo}, this, changeQuickRedirect, false, 9884, new Class[]{TaskInfo.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onUnzipStart(taskInfo);
                    LiveDownloadBasePresenter.this.onStatusChanged(DownLoadEvent.UnzipStart, taskInfo);
                }

                @Override
                public void onUnzipSuccess(TaskInfo taskInfo) {
                    if (PatchProxy.proxy(new Object[]{taskInfo}, this, changeQuickRedirect, false, 9885, new Class[]{TaskInfo.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onUnzipSuccess(taskInfo);
                    LiveDownloadBasePresenter.this.onStatusChanged(DownLoadEvent.UnzipSuccess, taskInfo);
                }

                @Override
                public void onUnzipFail(TaskInfo taskInfo, Exception exc) {
                    if (PatchProxy.proxy(new Object[]{taskInfo, exc}, this, changeQuickRedirect, false, 9886, new Class[]{TaskInfo.class, Exception.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onUnzipFail(taskInfo, exc);
                    LiveDownloadBasePresenter.this.onStatusChanged(DownLoadEvent.UnzipFail, taskInfo);
                    LiveDownloadBasePresenter.access$notifyDownloadError(LiveDownloadBasePresenter.this, DownloadErrorCode.BLOCK_600, taskInfo, exc);
                }

                @Override
                public void onCdnSwitch(String str, String str2) {
                    if (PatchProxy.proxy(new Object[]{str, str2}, this, changeQuickRedirect, false, 9887, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onCdnSwitch(str, str2);
                    // A CDN switch only produces a status event with no task; neither the callback
                    // nor the recorder hears of it.
                    LiveDownloadBasePresenter.notifyDownloadStatus$default(LiveDownloadBasePresenter.this, DownLoadEvent.OnCdnSwitch, null, 2, null);
                }
            });
        }
    }

    /**
     * Shared end of a run, reached from the empty-list case (z true) and from the service's
     * onFinish (z false).
     */
    private final void onDownloadFinished(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9868, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        DownloadLog.INSTANCE.i("onComplete isNoData:" + z);
        DownloadCallback downloadCallback = this.callback;
        if (downloadCallback != null) {
            downloadCallback.onProgress(100);
        }
        StepRecorder stepRecorder = this.stepRecorder;
        if (stepRecorder != null) {
            stepRecorder.complete(DownloadStep.STEP_ID_DOWNLOADING);
        }
        // OnComplete is a separate event from OnDownComplete, which comes straight from the
        // service; observers get both on a normal run.
        notifyDownloadStatus$default(this, DownLoadEvent.OnComplete, null, 2, null);
        // The service is stopped even on the empty-list path, where it was never started.
        releaseDownloader();
    }

    /**
     * Order matters: the callback hears the error first, the step gets an error record (it is
     * never completed), then the service is stopped.
     */
    private final void handleError(DownloadErrorCode downloadErrorCode, TaskInfo taskInfo, Exception exc) {
        if (PatchProxy.proxy(new Object[]{downloadErrorCode, taskInfo, exc}, this, changeQuickRedirect, false, 9869, new Class[]{DownloadErrorCode.class, TaskInfo.class, Exception.class}, Void.TYPE).isSupported) {
            return;
        }
        DownloadCallback downloadCallback = this.callback;
        if (downloadCallback != null) {
            downloadCallback.onError(downloadErrorCode, taskInfo, exc);
        }
        StepRecorder stepRecorder = this.stepRecorder;
        if (stepRecorder != null) {
            stepRecorder.record(DownloadStep.STEP_ID_DOWNLOADING, "exception:" + exc + " taskInfo:" + taskInfo);
        }
        releaseDownloader();
    }

    // 校验每个下载任务的 url 和 md5，发现无效任务时上报错误并返回 true
    private final boolean hasInvalidTask(DownloadInfo downloadInfo) {
        // When PatchProxy handles the call, its Boolean result stands in for the checks below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{downloadInfo}, this, changeQuickRedirect, false, 9870, new Class[]{DownloadInfo.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Checks run per task in list order and stop at the first bad one, so only one error code
        // is ever reported.
        for (TaskInfo taskInfo : downloadInfo.getDownLoadList()) {
            if (taskInfo.getUrl() == null || StringsKt.isBlank(taskInfo.getUrl())) {
                StepRecorder stepRecorder = this.stepRecorder;
                if (stepRecorder != null) {
                    stepRecorder.record(DownloadStep.STEP_ID_DOWNLOADING, DownloadErrorCode.BLOCK_300.getAbnormalName());
                }
                DownloadCallback downloadCallback2 = this.callback;
                if (downloadCallback2 != null) {
                    // The 4 passed here makes the exception argument fall back to its default
                    // instead of the null given in that slot.
                    DownloadCallback.DefaultImpls.onError$default(downloadCallback2, DownloadErrorCode.BLOCK_300, taskInfo, null, 4, null);
                }
                return true;
            }
            String url = taskInfo.getUrl();
            Intrinsics.checkNotNullExpressionValue(url, "task.url");
            if (!StringsKt.startsWith(url, "http", false)) {
                StepRecorder stepRecorder2 = this.stepRecorder;
                if (stepRecorder2 != null) {
                    stepRecorder2.record(DownloadStep.STEP_ID_DOWNLOADING, DownloadErrorCode.BLOCK_301.getAbnormalName());
                }
                DownloadCallback downloadCallback3 = this.callback;
                if (downloadCallback3 != null) {
                    DownloadCallback.DefaultImpls.onError$default(downloadCallback3, DownloadErrorCode.BLOCK_301, taskInfo, null, 4, null);
                }
                return true;
            } else if (taskInfo.getMd5() == null || StringsKt.isBlank(taskInfo.getMd5())) {
                StepRecorder stepRecorder3 = this.stepRecorder;
                if (stepRecorder3 != null) {
                    stepRecorder3.record(DownloadStep.STEP_ID_DOWNLOADING, DownloadErrorCode.BLOCK_400.getAbnormalName());
                }
                DownloadCallback downloadCallback4 = this.callback;
                if (downloadCallback4 != null) {
                    DownloadCallback.DefaultImpls.onError$default(downloadCallback4, DownloadErrorCode.BLOCK_400, taskInfo, null, 4, null);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Every way a run can end calls this, so DownloadService.stopDownload runs once per ended run.
     */
    public final void releaseDownloader() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9871, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DownloadService.stopDownload();
    }

    /**
     * Fills in defaults for notifyDownloadStatus: bit 2 of i replaces taskInfo with null, and a
     * non-null obj is rejected. All callers here pass 2, so the event always goes out without a
     * task.
     */
    public static void notifyDownloadStatus$default(LiveDownloadBasePresenter liveDownloadBasePresenter, DownLoadEvent downLoadEvent, TaskInfo taskInfo, int i, Object obj) {
        if (PatchProxy.proxy(new Object[]{liveDownloadBasePresenter, downLoadEvent, taskInfo, new Integer(i), obj}, null, changeQuickRedirect, true, 9873, new Class[]{LiveDownloadBasePresenter.class, DownLoadEvent.class, TaskInfo.class, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: notifyDownloadStatus");
        }
        if ((i & 2) != 0) {
            taskInfo = null;
        }
        liveDownloadBasePresenter.onStatusChanged(downLoadEvent, taskInfo);
    }

    /**
     * Receives every status event in the order the service sends it; taskInfo may be null for
     * events that carry no task.
     */
    public void onStatusChanged(DownLoadEvent downLoadEvent, TaskInfo taskInfo) {
        if (PatchProxy.proxy(new Object[]{downLoadEvent, taskInfo}, this, changeQuickRedirect, false, 9872, new Class[]{DownLoadEvent.class, TaskInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        Intrinsics.checkNotNullParameter(downLoadEvent, "downloadStatus");
    }

    /**
     * Static bridge that lets the anonymous service listener reach the private onDownloadFinished.
     */
    public static final void access$notifyDownloadFinished(LiveDownloadBasePresenter liveDownloadBasePresenter, boolean z) {
        if (PatchProxy.proxy(new Object[]{liveDownloadBasePresenter, new Byte(z ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 9874, new Class[]{LiveDownloadBasePresenter.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        liveDownloadBasePresenter.onDownloadFinished(z);
    }

    /**
     * Static bridge that lets the anonymous service listener reach the private handleError.
     */
    public static final void access$notifyDownloadError(LiveDownloadBasePresenter liveDownloadBasePresenter, DownloadErrorCode downloadErrorCode, TaskInfo taskInfo, Exception exc) {
        if (PatchProxy.proxy(new Object[]{liveDownloadBasePresenter, downloadErrorCode, taskInfo, exc}, null, changeQuickRedirect, true, 9875, new Class[]{LiveDownloadBasePresenter.class, DownloadErrorCode.class, TaskInfo.class, Exception.class}, Void.TYPE).isSupported) {
            return;
        }
        liveDownloadBasePresenter.handleError(downloadErrorCode, taskInfo, exc);
    }
}
