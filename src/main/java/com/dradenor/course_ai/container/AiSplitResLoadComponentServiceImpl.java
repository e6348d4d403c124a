/*
 * Downloads a lesson's in-class resource packages in two modes: a background run over every room
 * resource, and a foreground run for a single tid started by a lesson event. The lesson event
 * stores a signal and a PPTDataSource and starts the tid download. When the matching package
 * unzips, the stored signal is passed to dispatchSignal; when that download completes, the
 * background run resumes through startDown. Foreground failures become a state code posted through
 * handler to SizeAwareService. The shared flag tidDownloading holds off the delayed background
 * start scheduled on resume, while downloadFinished stops further background runs and drives
 * isReady.
 */
package com.dradenor.course_ai.container;

import androidx.lifecycle.LifecycleOwner;

import com.baidu.homework.download.base.DownloadService;
import com.baidu.homework.download.base.model.DownloadInfo;
import com.baidu.homework.imsdk.common.ImLogger;
import com.baidu.homework.livecommon.signal.LiveSignal;
import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;
import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.core.ServiceLocator;
import com.baidu.homework.livecommon.baseroom.model.SourceListItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.down.DownLoadCallback;
import com.syronix.down.control.strategy.TaskInfo;
import com.dradenor.course_ai.download.livesource.LiveDownloadInfoConverter;
import com.dradenor.course_ai.service.SizeAwareService;
import com.dradenor.yike.mvp.container.util.ClassResourceVerifier;
import com.dradenor.yike.mvp.container.util.LifecycleReporter;
import com.dradenor.yike.mvp.plugin.ppt.data.PPTDataSource;
import com.dradenor.yike.mvp.plugin.ppt.service.PPTLessonService;
import com.dradenor.yike.mvp.resourcedown.preload.StorageChecker;
import com.dradenor.yike.mvp.tracking.DotEvents;

import java.util.List;

/**
 * Every method, including those of the anonymous callbacks, first asks PatchProxy whether another
 * implementation handles the call. If it does, the method returns early, returning the proxy's
 * result where the method has one.
 */
public class AiSplitResLoadComponentServiceImpl extends AbsComponentService implements PPTLessonService {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * classId and lessonId are fixed at construction and passed to every download lookup and
     * lifecycle report in this class, except checkLessonState, which uses its own arguments.
     */
    private long classId;
    private long lessonId;
    /**
     * True from the moment a foreground tid download starts until its matching package unzips or
     * the component is destroyed. While it is true, the delayed run posted by onResume skips
     * startDown.
     */
    private boolean tidDownloading = false;
    /**
     * The data source that receives the held signal. onLessonEvent sets it, and the foreground
     * onComplete and onDestroy clear it to null.
     */
    private PPTDataSource pptPlugin;
    private long tid;
    /**
     * The signal held back while its tid's resources download; continueDispatchSignal passes it on
     * after the unzip succeeds.
     */
    private LiveSignal dispatchSignal;
    /**
     * Set only by a successful background onComplete and never reset here, so once true it stays
     * true for this instance's life.
     */
    private boolean downloadFinished;

    public AiSplitResLoadComponentServiceImpl(ComponentHost host, long c, long l) {
        super(host);
        // ensureHandler runs in the constructor, before any method here can post to handler
        // through postStatus or onResume.
        ensureHandler();
        classId = c;
        lessonId = l;
    }

    /**
     * Posts the given download state to the course service.
     */
    public void notifyState(int state) {
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 28535, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both notifyState and postStatus carry a PatchProxy check, so the state reaches the
        // handler only if neither call is handled by the proxy.
        postStatus(state);
    }

    private void postStatus(int state) {
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 28537, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The update is posted rather than run inline, so SizeAwareService is looked up and
        // updated on the handler's thread even when the caller is a download callback.
        handler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28548, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // A missing SizeAwareService makes the update a no-op. The state is always written
                // into the first argument slot, 1; the values used here are 1 for a failed
                // download with enough space and 2 for low space or a failed unzip.
                SizeAwareService sizeAwareService = ServiceLocator.getInstance().get(SizeAwareService.class);
                if (sizeAwareService != null) {
                    sizeAwareService.setSize(1, state);
                }
            }
        });
    }

    /**
     * Downloads every room resource in the background. It does nothing once a previous run has
     * reached onComplete with success.
     */
    public void startDown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28538, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (downloadFinished) {
            ImLogger.log("AiSplitResLoadstartDown分包已经完成下载");
            return;
        }
        // Builds the full room download list with the flag set to true. When that list is null or
        // empty, nothing is started and no callback is registered.
        final DownloadInfo liveDownloadInfo = LiveDownloadInfoConverter.getLiveDownloadInfo(classId, lessonId, true);
        List<TaskInfo> downLoadList = liveDownloadInfo.getDownLoadList();
        ImLogger.log("AiSplitResLoad教室内分包下载开始 是否有数据需要下载:" + ((downLoadList == null || downLoadList.isEmpty()) ? false : true));
        if (downLoadList != null && !downLoadList.isEmpty()) {
            // The download starts before its callback is registered. Each call that reaches this
            // point registers one more callback.
            DownloadService.startDownload(liveDownloadInfo, true);
            DownloadService.registerCallback(new DownLoadCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.syronix.down.DownLoadCallback
                public synchronized void onDownStart(TaskInfo taskInfo) {
                    if (PatchProxy.proxy(new Object[]{taskInfo}, this, changeQuickRedirect, false, 28549, new Class[]{TaskInfo.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onDownStart(taskInfo);
                    ImLogger.log("AiSplitResLoad onDownStart = " + taskInfo);
                    // The background callbacks report start, failure and unzip success through
                    // LifecycleReporter with the outer classId and lessonId, and each report is
                    // skipped when taskInfo is null.
                    if (taskInfo != null) {
                        LifecycleReporter.report(DotEvents.INSTANCE.getBackgroundDefaultDownloadStart(), classId, lessonId, taskInfo.getProgressBytes(), new String[0]);
                    }
                }

                @Override // com.syronix.down.DownLoadCallback
                public void onDownComplete() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28550, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    super.onDownComplete();
                    ImLogger.log("AiSplitResLoad onDownComplete");
                }

                @Override // com.syronix.down.DownLoadCallback
                public void onDownSuccess(TaskInfo taskInfo) {
                    if (PatchProxy.proxy(new Object[]{taskInfo}, this, changeQuickRedirect, false, 28551, new Class[]{TaskInfo.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onDownSuccess(taskInfo);
                    ImLogger.log("AiSplitResLoad onDownSuccess：" + taskInfo);
                }

                @Override // com.syronix.down.DownLoadCallback
                public void onComplete(Boolean success) {
                    if (PatchProxy.proxy(new Object[]{success}, this, changeQuickRedirect, false, 28552, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onComplete(success);
                    ImLogger.log("AiSplitResLoad教室内分包下载完成");
                    // This is the only place downloadFinished becomes true, and only on success.
                    // After it, startDown returns early, onResume stops scheduling, and isReady
                    // reports true.
                    if (Boolean.TRUE.equals(success)) {
                        AiSplitResLoadComponentServiceImpl.this.downloadFinished = true;
                    }
                    // stopDownload runs whether success is true, false or null. A failed run
                    // leaves downloadFinished false, so the next resume can schedule another
                    // attempt.
                    DownloadService.stopDownload();
                }

                @Override // com.syronix.down.DownLoadCallback
                public synchronized void onDownError(TaskInfo taskInfo, Exception exception) {
                    if (PatchProxy.proxy(new Object[]{taskInfo, exception}, this, changeQuickRedirect, false, 28553, new Class[]{TaskInfo.class, Exception.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onDownError(taskInfo, exception);
                    if (taskInfo != null) {
                        LifecycleReporter.report(DotEvents.INSTANCE.getBackgroundDefaultDownloadFail(), classId, lessonId, taskInfo.getProgressBytes(), new String[0]);
                        ImLogger.log("AiSplitResLoad教室内分包下载失败，URL：" + taskInfo.getCurrentUrl() + ",error:" + exception);
                    }
                }

                @Override // com.syronix.down.DownLoadCallback
                public void onUnzipSuccess(TaskInfo taskInfo) {
                    if (PatchProxy.proxy(new Object[]{taskInfo}, this, changeQuickRedirect, false, 28554, new Class[]{TaskInfo.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onUnzipSuccess(taskInfo);
                    if (taskInfo != null) {
                        LifecycleReporter.report(DotEvents.INSTANCE.getBackgroundDefaultDownloadSuccess(), classId, lessonId, taskInfo.getProgressBytes(), new String[0]);
                    }
                }

                @Override // com.syronix.down.DownLoadCallback
                public void onUnzipFail(TaskInfo taskInfo, Exception exception) {
                    if (PatchProxy.proxy(new Object[]{taskInfo, exception}, this, changeQuickRedirect, false, 28555, new Class[]{TaskInfo.class, Exception.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onUnzipFail(taskInfo, exception);
                    if (taskInfo != null) {
                        ImLogger.log("AiSplitResLoad教室内分包解压失败，URL：" + taskInfo.getCurrentUrl() + ",error:" + exception.toString());
                    }
                }
            });
        }
    }

    /**
     * Returns true only when a room source item matches tid and ClassResourceVerifier reports its
     * resources as incomplete. A null or empty list returns false, and so does a tid that matches
     * no item. For example, with a list of tids 7 and 9 and a call for 9 where verify gives false,
     * the result is true.
     */
    @Override // com.dradenor.yike.mvp.plugin.ppt.service.PPTLessonService
    public boolean checkLessonState(long liveId, long lessonId, long tid) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Long(liveId), new Long(lessonId), new Long(tid)}, this, changeQuickRedirect, false, 28539, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        ImLogger.log("AiSplitResLoad", " checkNeedDownInClass 检查是否需要课中下载 ai tid:" + tid);
        List<SourceListItem> roomSourceList = LiveDownloadInfoConverter.getRoomSourceList(liveId, lessonId, true);
        if (roomSourceList == null || roomSourceList.isEmpty()) {
            ImLogger.log("checkNeedDownInClass", "ai 教室内不存在要下载的数据 tid:" + tid);
            return false;
        }
        // The first item whose tid matches decides the result; any later item with the same tid is
        // never examined.
        for (SourceListItem sourceListItem : roomSourceList) {
            if (sourceListItem.tid == tid) {
                boolean verify = ClassResourceVerifier.verify(liveId, lessonId, sourceListItem.sourceType, tid);
                ImLogger.log("checkNeedDownInClass", "ai tid:" + tid + ",校验资源完整性:" + verify + ",是否要下载：" + (!verify));
                if (verify) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Holds a signal until the resources for tid are downloaded and unzipped, then dispatches it.
     * When there is nothing to download for tid, the method returns with the signal stored but
     * never dispatched by this class, and tidDownloading stays unchanged.
     */
    @Override // com.dradenor.yike.mvp.plugin.ppt.service.PPTLessonService
    public void onLessonEvent(long tid, LiveSignal signalItem, int type, PPTDataSource pptPlugin) {
        if (PatchProxy.proxy(new Object[]{new Long(tid), signalItem, new Integer(type), pptPlugin}, this, changeQuickRedirect, false, 28540, new Class[]{Long.TYPE, LiveSignal.class, Integer.TYPE, PPTDataSource.class}, Void.TYPE).isSupported) {
            return;
        }
        // These three fields are assigned before the download list is checked, so they are
        // overwritten even when the method returns early.
        this.dispatchSignal = signalItem;
        this.tid = tid;
        this.pptPlugin = pptPlugin;
        ImLogger.log("AiSplitResLoad startDownByTid:" + tid);
        DownloadInfo liveDownloadInfoByTid = LiveDownloadInfoConverter.getLiveDownloadInfoByTid(classId, lessonId, tid);
        if (liveDownloadInfoByTid == null || liveDownloadInfoByTid.getDownLoadList() == null || liveDownloadInfoByTid.getDownLoadList().size() <= 0) {
            ImLogger.warn("AiSplitResLoad liveDownloadInfo和liveDownloadInfo.getDownLoadList()无数据");
            return;
        }
        // The flag is set before startDownload, so a delayed onResume run that fires during this
        // download does not start the background run as well.
        this.tidDownloading = true;
        DownloadService.startDownload(liveDownloadInfoByTid, true);
        // Inside this callback, tid is the captured method parameter, not the field, so each
        // registered callback compares against the tid of its own onLessonEvent call.
        DownloadService.registerCallback(new DownLoadCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.syronix.down.DownLoadCallback
            public synchronized void onDownStart(TaskInfo taskInfo) {
                if (PatchProxy.proxy(new Object[]{taskInfo}, this, changeQuickRedirect, false, 28556, new Class[]{TaskInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onDownStart(taskInfo);
                ImLogger.log("AiSplitResLoad onDownStart:" + taskInfo);
                if (taskInfo != null) {
                    LifecycleReporter.report(DotEvents.INSTANCE.getStartForegroundDownload(), classId, lessonId, taskInfo.getProgressBytes(), new String[0]);
                }
            }

            @Override // com.syronix.down.DownLoadCallback
            public void onDownComplete() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28557, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                super.onDownComplete();
                ImLogger.log("AiSplitResLoad onDownComplete，tid:" + tid);
            }

            @Override // com.syronix.down.DownLoadCallback
            public void onDownSuccess(TaskInfo taskInfo) {
                if (PatchProxy.proxy(new Object[]{taskInfo}, this, changeQuickRedirect, false, 28558, new Class[]{TaskInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onDownSuccess(taskInfo);
                ImLogger.log("AiSplitResLoad onDownSuccess，taskInfo:" + taskInfo);
            }

            // Completion of the foreground download stops it, drops the data source and starts the
            // background run, which itself returns early if downloadFinished is already true.
            // tidDownloading is not cleared here; only a matching unzip success or onDestroy
            // clears it.
            @Override // com.syronix.down.DownLoadCallback
            public void onComplete(Boolean success) {
                if (PatchProxy.proxy(new Object[]{success}, this, changeQuickRedirect, false, 28559, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onComplete(success);
                ImLogger.log("AiSplitResLoad onComplete 教室内分包指定tid资源下载完成，tid:" + tid);
                DownloadService.stopDownload();
                AiSplitResLoadComponentServiceImpl.this.pptPlugin = null;
                AiSplitResLoadComponentServiceImpl.this.startDown();
            }

            @Override // com.syronix.down.DownLoadCallback
            public synchronized void onDownError(TaskInfo taskInfo, Exception exception) {
                if (PatchProxy.proxy(new Object[]{taskInfo, exception}, this, changeQuickRedirect, false, 28560, new Class[]{TaskInfo.class, Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onDownError(taskInfo, exception);
                ImLogger.log("AiSplitResLoad onDownError 教室内分包下载失败，URL：" + (taskInfo != null ? taskInfo.getCurrentUrl() : null) + ",error:" + exception);
                // Only a task whose getProgressBytes() equals the requested tid is handled. For
                // that task, hasEnoughSpace chooses the state: false posts 2 and true posts 1, and
                // a failure report follows in either case.
                if (taskInfo != null && taskInfo.getProgressBytes() == tid) {
                    if (!hasEnoughSpace(taskInfo)) {
                        ImLogger.log("AiSplitResLoad onDownError 教室内分包下载失败，URL：" + taskInfo.getCurrentUrl() + ",error:空间不足");
                        AiSplitResLoadComponentServiceImpl.this.notifyState(2);
                    } else {
                        AiSplitResLoadComponentServiceImpl.this.notifyState(1);
                    }
                    LifecycleReporter.report(DotEvents.INSTANCE.getForegroundDownloadFail(), classId, lessonId, taskInfo.getProgressBytes(), new String[0]);
                }
            }

            @Override // com.syronix.down.DownLoadCallback
            public void onUnzipSuccess(TaskInfo taskInfo) {
                if (PatchProxy.proxy(new Object[]{taskInfo}, this, changeQuickRedirect, false, 28561, new Class[]{TaskInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onUnzipSuccess(taskInfo);
                // Only a matching task resumes the flow. The held signal is dispatched first and
                // tidDownloading is cleared afterwards, and the signal is dispatched only if
                // pptPlugin is still set at this point.
                if (taskInfo != null && taskInfo.getProgressBytes() == tid) {
                    ImLogger.log("AiSplitResLoad unZipSuccess tid:" + tid + ",解压完成继续发题");
                    LifecycleReporter.report(DotEvents.INSTANCE.getForegroundDownloadSuccess(), classId, lessonId, taskInfo.getProgressBytes(), new String[0]);
                    continueDispatchSignal();
                    AiSplitResLoadComponentServiceImpl.this.tidDownloading = false;
                }
            }

            @Override // com.syronix.down.DownLoadCallback
            public void onUnzipFail(TaskInfo taskInfo, Exception exception) {
                if (PatchProxy.proxy(new Object[]{taskInfo, exception}, this, changeQuickRedirect, false, 28562, new Class[]{TaskInfo.class, Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onUnzipFail(taskInfo, exception);
                // A failed unzip of the matching task always posts state 2, without a space check.
                // Neither tidDownloading nor the held signal is changed here.
                if (taskInfo != null && taskInfo.getProgressBytes() == tid) {
                    ImLogger.log("AiSplitResLoad unZipFail 教室内分包解压失败，URL：" + taskInfo.getCurrentUrl() + ",error:" + exception.toString());
                    AiSplitResLoadComponentServiceImpl.this.notifyState(2);
                }
            }
        });
    }

    /**
     * Reflects only the background run. A completed foreground download for one tid leaves this
     * false until a background onComplete succeeds.
     */
    @Override // com.dradenor.yike.mvp.plugin.ppt.service.PPTLessonService
    public boolean isReady() {
        return this.downloadFinished;
    }

    /**
     * A null task counts as having enough space. Otherwise getTaskIndex() is divided by 1024 using
     * integer division before StorageChecker is asked; for example, 5000 becomes 4.
     */
    private boolean hasEnoughSpace(TaskInfo taskInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{taskInfo}, this, changeQuickRedirect, false, 28541, new Class[]{TaskInfo.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (taskInfo != null) {
            return StorageChecker.hasEnoughSpaceWithDownloads(taskInfo.getTaskIndex() / 1024);
        }
        return true;
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 28543, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onResume(owner);
        // Each resume before the first successful background run posts another delayed attempt,
        // and startDown's own downloadFinished check makes late attempts return early once that
        // run has succeeded.
        if (!this.downloadFinished) {
            this.handler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28564, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // The flag is read when the run fires, 5000 ms after the resume, not when it
                    // was posted, so a foreground download that started in between still blocks
                    // the background start.
                    if (!AiSplitResLoadComponentServiceImpl.this.tidDownloading) {
                        ImLogger.log("AiSplitResLoad onResume 5000毫秒后开始startDown");
                        AiSplitResLoadComponentServiceImpl.this.startDown();
                    }
                }
            }, 5000L);
        }
    }

    /**
     * Does nothing unless both the held signal and the data source are non-null; the signal field
     * itself is not cleared after dispatch.
     */
    private void continueDispatchSignal() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28544, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.dispatchSignal == null) {
            return;
        }
        ImLogger.log("AiSplitResLoad continueDispatchSignal");
        PPTDataSource pPTDataSource = this.pptPlugin;
        if (pPTDataSource != null) {
            pPTDataSource.dispatchSignal(this.dispatchSignal);
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 28545, new Class[]{LifecycleOwner.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy(owner);
        // Clearing both fields means a later unzip success cannot dispatch into the old data
        // source, and the next resume's delayed run is no longer blocked by tidDownloading.
        this.pptPlugin = null;
        this.tidDownloading = false;
    }

    /**
     * Nothing is freed here; the only cleanup in this class happens in onDestroy.
     */
    @Override
    public void release() {}
}
