/*
 * Downloads the resources for an AI lesson in a live room and reports true to the caller only once
 * two separate conditions hold: the base presenter's download has sent OnComplete, and the task
 * manager's batch of signal and course tasks is ready. The constructor registers both tasks with
 * the shared DownloadTaskManager and starts them. Either event may arrive first; each sets its own
 * flag and fires the result only if the other flag is already set. Success, cancel and error for
 * each task are reported under the Cocos or signal step ID, and onDestroy releases the task
 * manager.
 */
package com.dradenor.course_ai.download;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.download.base.log.DownloadLog;
import com.baidu.homework.download.base.status.DownLoadEvent;
import com.baidu.homework.download.base.status.DownloadErrorCode;
import com.baidu.homework.download.base.presenter.LiveDownloadBasePresenter;
import com.baidu.homework.download.base.step.core.DownloadCallback;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.baseroom.aienterroom.report.step.AiStepIds;
import com.baidu.homework.livecommon.baseroom.aienterroom.report.LpcUrlStatus;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.AiRoomValue;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.store.AdxAdExchangeStatus;
import com.baidu.homework.livecommon.baseroom.data.callback.DataCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.down.control.strategy.TaskInfo;
import com.dradenor.course_ai.download.resource.CourseDownloadTask;
import com.dradenor.course_ai.download.resource.DownloadTaskManager;
import com.dradenor.course_ai.download.resource.LiveSignalDownloader;
import com.dradenor.course_ai.download.resource.ResourceDownloadListener;
import com.dradenor.yike.mvp.resourcedown.mix.DownloadTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 互动课直播间ai课资源下载presenter
 */
public final class LiveAiDownloadPresenter extends LiveDownloadBasePresenter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final LiveBaseActivity activity;
    private final DataCallback<Boolean> resultCallback;
    /**
     * allTasksDone is set by onBatchReady and downloadCompleted by OnComplete; together they
     * decide which of the two events delivers the result.
     */
    private boolean allTasksDone;
    private boolean downloadCompleted;

    public LiveAiDownloadPresenter(LiveBaseActivity activity, long classId, long liveId, DataCallback<Boolean> callBack) {
        super(activity, classId, liveId);
        this.activity = activity;
        this.resultCallback = callBack;
        // The tasks start only after the fields are assigned, because the listener reads
        // resultCallback and both flags.
        startDownloadTasks();
    }

    public final DataCallback<Boolean> getResultCallback() {
        return resultCallback;
    }

    @Override
    public void onStatusChanged(DownLoadEvent downloadStatus, TaskInfo taskInfo) {
        if (PatchProxy.proxy(new Object[]{downloadStatus, taskInfo}, this, changeQuickRedirect, false, 28586, new Class[]{DownLoadEvent.class, TaskInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base presenter handles the event before the AI-specific bookkeeping below.
        super.onStatusChanged(downloadStatus, taskInfo);
        if (downloadStatus == DownLoadEvent.OnDownStart) {
            AiRoomValue aiRoomValue = (AiRoomValue) AdxAdExchangeStatus.instance.getValueForce(this.getTaskId(), this.getGroupId());
            // The first download start turns isFirst from 0 to 1; later starts, or a missing room
            // value, leave it unchanged.
            boolean isNeedDownload = aiRoomValue != null && aiRoomValue.getIsFirst() == 0;
            if (isNeedDownload) {
                aiRoomValue.setIsFirst(1);
            }
        }
        // Only successes with a positive byte total are recorded, and the byte total is what gets
        // passed on.
        if (downloadStatus == DownLoadEvent.OnDownSuccess && taskInfo != null && taskInfo.getTotalBytes() > 0) {
            AiRoomValue aiRoomValue = (AiRoomValue) AdxAdExchangeStatus.instance.getValueForce(this.getTaskId(), this.getGroupId());
            aiRoomValue.addDownloadRealSize (taskInfo.getTotalBytes());
        }
        if (downloadStatus == DownLoadEvent.OnComplete) {
            DownloadLog.instance.info("下载全部完成 此时所有任务是否完成:" + allTasksDone);
            this.downloadCompleted = true;
            // If the batch is already ready, the result is delivered here and this OnComplete is
            // not forwarded to the task manager.
            if(allTasksDone){
                resultCallback.onResult(true);
                return;
            }
        }
        // The event is mapped by constant name onto the task manager's enum; valueOf throws
        // IllegalArgumentException if that enum has no constant with the same name.
        DownloadTaskManager.instance.onDownloadEvent(com.baidu.homework.download.base.event.DownLoadEvent.valueOf(downloadStatus.name()), taskInfo);
    }

    private void startDownloadTasks() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28587, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A WeakReference means the course task does not keep the activity reachable on its own.
        CourseDownloadTask courseTask = new CourseDownloadTask(getTaskId(), getGroupId(), new WeakReference(activity));
        LiveSignalDownloader signalDownloader = new LiveSignalDownloader(getTaskId(), getGroupId());
        // Both tasks and the listener are registered before executeAll, so no callback can arrive
        // before the listener is set.
        DownloadTaskManager.instance.addTask(signalDownloader)
                .addTask(courseTask)
                .setListener(new ResourceDownloadListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(DownloadTask task) {
                        if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 28589, new Class[]{DownloadTask.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The task's type picks the step ID; tasks of any other type are not
                        // reported.
                        if (task instanceof CourseDownloadTask) {
                            LpcUrlStatus.reporter.reportSuccess(AiStepIds.STEP_ID_COCOS, getTaskId(), getGroupId());
                        } else if (task instanceof LiveSignalDownloader) {
                            LpcUrlStatus.reporter.reportSuccess(AiStepIds.STEP_ID_SIGNAL, getTaskId(), getGroupId());
                        }
                    }

                    @Override
                    public void onCancel(DownloadTask task) {
                        if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 28590, new Class[]{DownloadTask.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (task instanceof CourseDownloadTask) {
                            LpcUrlStatus.reporter.reportCancel(AiStepIds.STEP_ID_COCOS, getTaskId(), getGroupId());
                        } else if (task instanceof LiveSignalDownloader) {
                            LpcUrlStatus.reporter.reportCancel(AiStepIds.STEP_ID_SIGNAL, getTaskId(), getGroupId());
                        }
                    }

                    @Override
                    public void onError(DownloadTask task, String errorMsg) {
                        if (PatchProxy.proxy(new Object[]{task, errorMsg}, this, changeQuickRedirect, false, 28591, new Class[]{DownloadTask.class, String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The log names the failing task's class, or "null" when no task is given.
                        DownloadLog.instance.error("任务执行失败：" + errorMsg + "  " + (task != null ? task.getClass().getSimpleName() : null));
                        if (task instanceof CourseDownloadTask) {
                            LpcUrlStatus.reporter.reportError(AiStepIds.STEP_ID_COCOS, getTaskId(), getGroupId(), errorMsg);
                            DownloadCallback callback = getCallback();
                            if (callback != null) {
                                // Only the error code is supplied; the other two arguments take
                                // the interface's default values.
                                DownloadCallback.DefaultImpls.onError$default(callback, DownloadErrorCode.BLOCK_800, null, null, 6, null);
                            }
                        } else if (task instanceof LiveSignalDownloader) {
                            LpcUrlStatus.reporter.reportError(AiStepIds.STEP_ID_SIGNAL, getTaskId(), getGroupId(), errorMsg);
                            DownloadCallback callback = getCallback();
                            if (callback != null) {
                                // A signal failure uses a different block code from a course
                                // failure, so the caller can tell which download failed.
                                DownloadCallback.DefaultImpls.onError$default(callback, DownloadErrorCode.BLOCK_801, null, null, 6, null);
                            }
                        }
                    }

                    @Override
                    public void onBatchReady(ArrayList<DownloadTask> taskList) {
                        if (PatchProxy.proxy(new Object[]{taskList}, this, changeQuickRedirect, false, 28592, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        DownloadLog.instance.info("任务全部完成 此时下载是否完成:" + downloadCompleted);
                        // If OnComplete has not arrived yet, only the flag is set here, and
                        // onStatusChanged delivers the result when OnComplete arrives.
                        allTasksDone = true;
                        if(downloadCompleted) {
                            getResultCallback().onResult(true);
                        }
                    }

                })
                .executeAll();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 28588, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);
        // The task manager is a shared instance, so it is released after the base presenter's own
        // teardown has run.
        DownloadTaskManager.instance.release();
    }


}
