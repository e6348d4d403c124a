/*
 * Drives the resource download for one room. Subclasses fill resourceList, and sliceList when
 * sliceDownload is set, inside initDownLoad, which the constructor calls. startDownLoad checks the
 * lists and the network, hands them to the ResourcePreloadManager singleton, and installs a
 * callback. That callback forwards progress, errors and completion to the DownloadViewManager and
 * to event tracking. isActive stops most callbacks after onDestroy, errorReported keeps failure
 * reports to one per session, and the static downloadStartTime is the base for every duration
 * reported.
 */
package com.dradenor.yike.mvp.resourcedown;

import android.text.TextUtils;
import android.widget.FrameLayout;

import com.baidu.homework.common.utils.NetworkUtils;
import com.baidu.homework.download.base.event.DownLoadEvent;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.base.LiveBasePresenter;
import com.baidu.homework.livecommon.baseroom.data.error.ErrorContentThrottle;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomStatistics;
import com.baidu.homework.livecommon.baseroom.flow.StepInfo;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.StepInfoCache;
import com.baidu.homework.livecommon.baseroom.model.TeachingInit;
import com.baidu.homework.livecommon.baseroom.util.JumpTracker;
import com.baidu.homework.livecommon.baseroom.util.RoomProperty;
import com.baidu.homework.livecommon.config.AiConfig;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.LiveEvent;
import com.syronix.down.DownLoadCallback;
import com.syronix.down.DownloadListener2;
import com.syronix.down.control.strategy.TaskInfo;
import com.syronix.trace.DownLoadTrace;
import com.dradenor.yike.perf.monitor.ApmReporter;
import com.dradenor.yike.mvp.container.parser.ContainerFactory;
import com.dradenor.yike.mvp.container.impl.cocos.ContainerPolicy;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.resourcedown.path.DownloadInfo;
import com.dradenor.yike.mvp.resourcedown.download.ui.log.DebugLog;
import com.dradenor.yike.mvp.resourcedown.download.type.intent.RoomDownIntent;
import com.dradenor.yike.mvp.resourcedown.download.ui.view.DownloadEventDispatcher;
import com.dradenor.yike.mvp.resourcedown.download.ui.view.DownloadViewManager;
import com.dradenor.yike.mvp.resourcedown.preload2.PreloadManager;
import com.dradenor.yike.mvp.resourcedown.preload.DiskSpaceCleaner;
import com.dradenor.yike.mvp.resourcedown.preload.ResourcePreloadManager;
import com.dradenor.yike.mvp.resourcedown.preload.StorageChecker;
import com.dradenor.yike.mvp.resourcedown.live.LiveRoomEntryParams;
import com.dradenor.yike.mvp.resourcedown.calculate.CalculateStrategy;
import com.dradenor.yike.mvp.resourcedown.util.DefaultErrorCodeResolver;
import com.dradenor.yike.mvp.resourcedown.util.ErrorCodeResolver;
import com.dradenor.yike.mvp.resourcedown.util.HostResolver;
import com.dradenor.yike.mvp.util.ViewModeResolver;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public abstract class DownLoadBasePresenter<T extends RoomDownIntent> extends LiveBasePresenter<LiveBaseActivity> {

    /**
     * Resources handed to the preload manager. If it is null or empty, startDownLoad shows an
     * error and stops. Its size is reported as "number" in reportDownloadStats, so that method
     * needs it non-null, which means before onDestroy.
     */
    public List<DownloadInfo> resourceList = new ArrayList<>();
    /**
     * Static, so all presenters share it. Each startDownLoad call overwrites it, and the error,
     * completion and stats paths all subtract it from the current time.
     */
    public static long downloadStartTime;                     // 资源下载启动时间（用于计算各阶段耗时）
    /**
     * Built in the constructor from the view and the two ids; released and set to null in
     * onDestroy.
     */
    protected DiskSpaceCleaner downLoadController; // 控制器
    public DownloadViewManager downLoadView;                 //  view
    /**
     * Gives a default code from the resource list at start and a code from each download
     * exception; an empty code leaves the view's current code in place.
     */
    public ErrorCodeResolver errorParser = new DefaultErrorCodeResolver();      // 错误码解析器（Presenter 级别）
    /**
     * Sum of getSizeKb over completed files, so it is in KB; reset to zero at the start of every
     * startDownLoad.
     */
    protected long coursewareSize;                  // 课件下载大小
    /**
     * Read only when sliceDownload is true, and then it must be non-empty or startDownLoad shows
     * an error and returns.
     */
    protected List<DownloadInfo> sliceList = new ArrayList<>();
    protected boolean sliceDownload = false; // 是否切片下载
    /**
     * Volatile because download callbacks write it. startDownLoad clears it, and the first
     * download or unzip error sets it. Later errors still update the view but send no second
     * failure event or alert.
     */
    private volatile boolean errorReported = false; // 防止重复上报下载错误
    /**
     * Copied into the controller right after initDownLoad, so a value a subclass sets there
     * reaches the controller; also feeds the view mode in reports.
     */
    protected boolean whetherPlayback = false;
    protected boolean downloadFlag = false;
    /**
     * True from construction until onDestroy; the callbacks that check it return early once it is
     * false.
     */
    protected boolean isActive;
    public boolean forceRedownload = false; // 强制重新下载

    /**
     * Keeps a start time per URL at file start and an end time at unzip complete; its total is the
     * unzip duration unless useDashVaderFlag is 1.
     */
    protected CalculateStrategy timeRecorder = new CalculateStrategy();
    /**
     * Sent as isFirst in failure events; starts at 1 and drops to 0 after the first reported
     * failure.
     */
    protected int firstEnterFlag;
    protected int useDashVaderFlag = 0;
    protected long unzipDuration = 0;
    private T requestParams;

    /**
     * Order matters: the view is built first because the controller takes it, isActive is set
     * before initDownLoad, and whetherPlayback is copied after initDownLoad so the subclass value
     * wins.
     */
    public DownLoadBasePresenter(final T params, FrameLayout container) {
        super(params.activity);
        this.requestParams = params;
        firstEnterFlag = 1;
        downLoadView = new DownloadViewManager(params, container, new DownloadViewManager.ViewActionListener() {
            @Override
            public void onRetry() {
                // Retry from the view hands control to the subclass by entering the downloading
                // state.
                setDownLoading(true);
            }

            @Override
            public void onPause() {
                // The view's pause action restarts the whole sequence through startDownLoad.
                startDownLoad();
            }

        });
        if (params != null) {
            // Resets the container policy for this course before any download begins.
            ContainerPolicy.resetForRoom(params.courseId);
        }
        downLoadController = new DiskSpaceCleaner(activity, downLoadView, params.lessonId, params.courseId);
        isActive = true;
        // Runs inside the superclass constructor, so a subclass's own field initializers have not
        // run yet and will run after this returns, overwriting anything initDownLoad assigned to
        // those fields.
        initDownLoad();
        downLoadController.isPlayback = whetherPlayback;
    }

    public T getRequestParams() {
        return requestParams;
    }

    /**
     * Resets the size and start time, checks the lists and mobile-data permission, starts a full
     * or slice preload, then sets the view step and a default error code. The listener is
     * installed last.
     */
    public void startDownLoad() {
        DownLoadTrace.trace("");
        coursewareSize = 0;
        EnterRoomStatistics.log("startDownLoad 开始下载资源");
        downloadStartTime = System.currentTimeMillis();
        if (resourceList == null || resourceList.isEmpty()) {
            PreloadManager.logger.e("ERLog_down_presenter ", "");
            DebugLog.debug("下载资源为空");
            downLoadView.showDownError();
            return;
        }
        // On mobile data, meaning the network is up but not Wi-Fi, nothing starts until the view
        // reports it is allowed; a traffic reminder is shown instead. With no network at all, the
        // method carries on.
        if (NetworkUtils.isNetworkAvailable() && !NetworkUtils.isWifi()) {
            DownLoadFragment.logger.d("ERLog_down_presenter ", "");
            if (!downLoadView.isNetworkAllowed()) {
                downLoadView.showTrafficRemind();
                DownLoadFragment.logger.d("ERLog_down_presenter ", "");
                return;
            }
        }

        if (!sliceDownload) {
            DownLoadFragment.logger.d("ERLog_down_presenter ", "开始全量下载");
            // A full download passes only resourceList, plus forceRedownload, the start time and
            // isSliceSupported, which is false unless overridden.
            ResourcePreloadManager.getInstance().preloadWithFlag(requestParams.courseId, requestParams.lessonId, resourceList, forceRedownload, requestParams.startTime, isSliceSupported());
        } else {
            DownLoadFragment.logger.d("ERLog_down_presenter ", "开始切片下载");
            if (sliceList == null || sliceList.isEmpty()) {
                PreloadManager.logger.e("ERLog_down_presenter ", "");
                DebugLog.debug("");
                downLoadView.showDownError();
                return;
            }
            // Slice mode hands both lists to the preload manager.
            ResourcePreloadManager.getInstance().preloadWithSets(requestParams.courseId, requestParams.lessonId, resourceList, sliceList, forceRedownload, requestParams.startTime);
        }

        downLoadView.setStep(DownloadEventDispatcher.DownloadStep.DOWNLOAD);
        // Cleared per session, so this new attempt can report one failure of its own.
        errorReported = false; // Reset guard for new download session
        // This code stays on the view as the fallback when a later failure yields no code of its
        // own.
        String defaultErrorCode = errorParser.getErrorCodeFromList(resourceList);
        downLoadView.setErrorCode(defaultErrorCode);

        // The callback is replaced, not added; onAllComplete later detaches it by passing null.
        ResourcePreloadManager.getInstance().setDownloadListener(new DownLoadCallback() {
            @Override
            public synchronized void onStart(TaskInfo taskInfo) {
                super.onStart(taskInfo);

                // 标记为首次进房
                // 空判断，防止闪退
                if (requestParams == null) {
                    return;
                }

                StepInfo stepInfo = StepInfoCache.getInstance().getValue(requestParams.lessonId,
                        requestParams.courseId);
                if (stepInfo != null) {
                    stepInfo.setIsFirstEnterRoom(1);
                    stepInfo.storeInfoOnly();
                }
            }

            @Override
            public void onProgress(TaskInfo taskInfo, int progress) {
                if (!isActive) {
                    return;
                }
                // 进度最多显示到95
                int displayProgress = progress > 95 ? 95 : progress;
                downLoadView.setProgress(displayProgress);
            }

            @Override
            public void onFileStart(TaskInfo merge) {
                super.onFileStart(merge);
                if (merge != null) {
                    // The start time is keyed by URL and pairs with setEnd in onUnzipComplete for
                    // timeRecorder's total.
                    timeRecorder.setStart(merge.getUrl(), System.currentTimeMillis());
                }
                DownLoadFragment.logger.e("ERLog_down_presenter ", "");
            }

            @Override
            public void onFileComplete(TaskInfo taskInfo) {
                super.onFileComplete(taskInfo);
                onDownloadEvent(DownLoadEvent.OnDownSuccess, taskInfo);
                if (taskInfo != null) {
                    EnterRoomStatistics.logDetail("单个文件下载完成：" + taskInfo.getSizeKb() + "" + taskInfo.getCurrentUrl());
                    // Accumulates KB per finished file; for example, files of 120 and 300 KB give
                    // 420.
                    coursewareSize += taskInfo.getSizeKb();
                }
            }

            @Override
            public void onUnzipComplete(TaskInfo taskInfo) {
                super.onUnzipComplete(taskInfo);
                onDownloadEvent(DownLoadEvent.UnzipSuccess, taskInfo);
                if (taskInfo != null) {
                    timeRecorder.setEnd(taskInfo.getUrl(), System.currentTimeMillis());
                }
                DownLoadFragment.logger.e("ERLog_down_presenter ", "");
                // Mode 2 marks unzip success; onUnzipError sets -2.
                ApmReporter.getInstance().setMode(2);
            }

            @Override
            public void onDownloadError(TaskInfo taskInfo, Exception exception) {
                if (!isActive) {
                    return;
                }
                // The full stack trace is used only for the debug and error logs.
                String error = exception == null ? "null" : android.util.Log.getStackTraceString(exception);
                if (exception != null) {
                    exception.toString();
                }
                DebugLog.debug("" + error + " ] ");
                DownLoadFragment.logger.e("ERLog_down_presenter ", "" + error);
                // A timing with code -1 marks failure; onAllComplete records code 2 for success.
                long duration = System.currentTimeMillis() - downloadStartTime;
                ApmReporter.getInstance().recordTiming(duration, -1);
                String errorCode = errorParser.getErrorCodeFromException(exception);
                // Only code "103" with a task triggers the host lookup.
                handleErrorCode(errorCode, taskInfo);
                // A code from the exception wins. Otherwise, for a task index above 0 with too
                // little storage, "104" is shown. Failing both, the default code set at start
                // remains.
                if (!TextUtils.isEmpty(errorCode)) {
                    downLoadView.setErrorCode(errorCode);
                } else if (taskInfo != null && taskInfo.getTaskIndex() > 0 && !StorageChecker.hasEnoughSpaceForTask(taskInfo)) {
                    downLoadView.setErrorCode("104");
                }
                downLoadView.showDownError();
                if (!errorReported) {
                    errorReported = true;
                    if (requestParams instanceof LiveRoomEntryParams) {
                        LiveRoomEntryParams params = (LiveRoomEntryParams) requestParams;
                    }
                    // failure_type "0" is the default and "2" means the task has no current URL;
                    // unzip errors send "1".
                    String errorType = "0";
                    String failUrl = null;
                    if (taskInfo != null) {
                        failUrl = taskInfo.getCurrentUrl();
                        if (TextUtils.isEmpty(failUrl)) {
                            errorType = "2";
                        }
                    }
                    onDownloadEvent(LiveStatEvents.downloadFailed, exception, errorType, failUrl);
                    // Any failure event sent after this one reports isFirst as 0.
                    firstEnterFlag = 0;
                    ErrorContentThrottle.showThrottledAlt(activity, "" + errorCode + "]" + (taskInfo == null ? "" : taskInfo.getCurrentUrl()));
                }

            }

            @Override
            public void onAllComplete(Boolean allSuccess) {
                if (!isActive) {
                    return;
                }
                onDownloadEvent(DownLoadEvent.OnComplete, null);
                // Tracks the IS_DOWN property as "1" only when every task succeeded.
                JumpTracker.track(requestParams.courseId, RoomProperty.IS_DOWN, allSuccess ? "1" : "0");
                EnterRoomStatistics.logDetail("所有文件下载并解压完成：" + coursewareSize);
                downLoadView.setProgress(95);
                // Containers are initialized once all files are downloaded and unzipped.
                ContainerFactory.initAll();

                DownLoadTrace.traceEnd("");
                // Tells the subclass the downloading state has ended.
                setDownLoading(false);
                // Both branches detach the listener. Slice mode only stops the preload, while full
                // mode releases the manager.
                if (sliceDownload) {
                    DownLoadFragment.logger.d("ERLog_down_presenter ", " 全部下载完成,开始下载切片 ");
                    ResourcePreloadManager.getInstance().setDownloadListener((DownloadListener2) null);
                    ResourcePreloadManager.getInstance().stopPreload();
                } else {
                    ResourcePreloadManager.getInstance().setDownloadListener((DownloadListener2) null);
                    ResourcePreloadManager.getInstance().release();
                    DownLoadFragment.logger.d("ERLog_down_presenter ", " 全部下载完成,结束 ");
                }

                if (requestParams instanceof LiveRoomEntryParams) {
                    LiveRoomEntryParams params = (LiveRoomEntryParams) requestParams;
                }
                // The total time from start to completion is recorded with code 2.
                long duration = System.currentTimeMillis() - downloadStartTime;
                ApmReporter.getInstance().recordTiming(duration, 2);
            }

            @Override
            public void onProgressUpdate(long progress, String target) {
                if (!isActive) {
                    return;
                }
                super.onProgressUpdate(progress, target);
                downLoadView.notifyProgress(progress, target);
            }

            @Override
            public void onUrlSwitch(String failUrl, String switchedUrl) {
                if (!isActive) {
                    return;
                }
                // Reports a CDN switch with the failed and the next URL, plus the same id and
                // playback fields as the other events.
                EventTracker2.track(LiveStatEvents.switchCdn, new String[]{"courseID", requestParams.lessonId + "",
                        "lessonID", requestParams.courseId + "", "whether_playback", whetherPlayback ? "1" : "0",
                        "failUrl", failUrl,
                        "nextUrl", switchedUrl});
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Forwards completion to the subclass hook, which is empty here.
                onDownloadEvent(DownLoadEvent.OnDownComplete, null);
            }

            @Override
            public void onUnzipError(TaskInfo taskInfo, Exception exception) {
                if (!isActive) {
                    return;
                }
                String error = exception == null ? "null" : android.util.Log.getStackTraceString(exception);
                DebugLog.debug("" + error + " ] ");
                DownLoadFragment.logger.e("ERLog_down_presenter ", "" + error);

                ApmReporter.getInstance().setMode(-2);
                // Same "104" code the download-error path uses for a lack of space; it is set only
                // when the error text is recognized as a no-space error.
                String NO_SPACE_ERROR_CODE = "104";
                String errorType = "1";
                String subStr = "";
                boolean noSpaceError = StorageChecker.isNoSpaceError(error);
                if (noSpaceError) {
                    downLoadView.setErrorCode(NO_SPACE_ERROR_CODE);
                }

                // The unzip error view is shown on every call, even after the failure has been
                // reported once.
                downLoadView.showUnzipError();
                if (!errorReported) {
                    errorReported = true;
                    onDownloadEvent(LiveStatEvents.downloadFailed, exception, errorType, taskInfo != null ? taskInfo.getCurrentUrl() : null);
                    firstEnterFlag = 0;
                    ErrorContentThrottle.showThrottledAlt(activity, "" + subStr + "]" + (taskInfo == null ? "" : taskInfo.getCurrentUrl()));
                }

            }
        });
    }


    /**
     * 错误码处理
     */
    public void handleErrorCode(String errorCode, TaskInfo taskInfo) {
        // Host resolution runs through a callback; once the address arrives, logHostError records
        // the URL, the IP and the MD5.
        if ("103".equals(errorCode) && taskInfo != null) {
            HostResolver.resolveHost(taskInfo.getCurrentUrl(), address -> logHostError(taskInfo, address));
        }
    }

    /**
     * Uses the resolved address directly, so it expects the resolver to pass a non-null
     * InetAddress.
     */
    private static void logHostError(TaskInfo taskInfo, InetAddress ip) {
        EnterRoomStatistics.logDetail(""
                + taskInfo.getCurrentUrl() + ""
                + ip.getHostAddress() + " error" +
                " md5=" + taskInfo.getMd5());
        EventTracker2.track(LiveStatEvents.md5CheckFailed,
                new String[]{"", taskInfo.getCurrentUrl(),
                        "", ip.getHostAddress(),
                        "", taskInfo.getMd5()
                }
        );
    }

    /**
     * Builds the failure event. download_type is 1 for slices and 0 for full, traceID is empty
     * without cached step info, errorCode holds the exception's simple class name and
     * errorDescription its toString.
     */
    public void onDownloadEvent(LiveEvent liveEvent, Exception e, String errorType, String failUrl) {
        String failReason = e == null ? "" : e.toString();
        int downloadType = sliceDownload ? 1 : 0;
        StepInfo stepInfo = StepInfoCache.getInstance().getValue(requestParams.lessonId, requestParams.courseId);
        String traceId = stepInfo == null ? "" : stepInfo.getTraceId();

        // The view mode combines the playback flag with whether the cached step marks a mixed
        // room.
        int viewMode = ViewModeResolver.INSTANCE.resolveMode(whetherPlayback, stepInfo != null && stepInfo.isMixRoom());
        String isNewClass = AiConfig.isNewClass() ? "1" : "0";
        EventTracker2.track(liveEvent, new String[]{"courseID", requestParams.lessonId + "", "lessonID", requestParams.courseId + "",
                "whether_playback", String.valueOf(viewMode), "download_type", downloadType + "",
                "failure_type", errorType, "isFirst", firstEnterFlag + "", "traceID", traceId,
                "errorCode", e == null ? "" : e.getClass().getSimpleName(),
                "errorDescription", failReason, "failure_url", failUrl, "isNewClassInStep", isNewClass, "useDashVader", "" + useDashVaderFlag});
    }

    /**
     * 一堆特别的事件上报
     */
    public void onDownloadEvent(DownLoadEvent liveEvent, TaskInfo taskInfo) {

    }

    /**
     * isActive is cleared first so gated callbacks stop touching the view. Then the view and
     * controller are released and the lists and params set to null, so no method that reads them
     * should run after this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        DownLoadFragment.logger.d("ERLog_down_presenter ", "DownLoadBasePresenter onDestroy ");
        isActive = false;
        if (downLoadView != null) {
            downLoadView.release();
            downLoadView = null;
        }
        if (downLoadController != null) {
            downLoadController.release();
            downLoadController = null;
        }
        if (resourceList != null) {
            resourceList.clear();
            resourceList = null;
        }
        if (sliceList != null) {
            sliceList.clear();
            sliceList = null;
        }
        requestParams = null;
    }


    /**
     * Sends nothing when stepInfo is null. Otherwise it reports the download duration, the KB
     * size, the resource count and the unzip time for this session.
     */
    public void reportDownloadStats(LiveEvent event, StepInfo stepInfo) {
        if (stepInfo == null) {
            return;
        }
        long duration = System.currentTimeMillis() - downloadStartTime;
        String traceId = stepInfo.getTraceId();
        int viewMode = ViewModeResolver.INSTANCE.resolveMode(whetherPlayback, stepInfo.isMixRoom());
        int isFirst = stepInfo.getIsFirstEnterRoom();
        // 解压耗时:用dashVader的用后台解压耗时,兼容非dashVader
        TeachingInit initInfo = InitCache.getInstance().getValue(requestParams.lessonId, requestParams.courseId);
        // 获取混合直播教师类型,无初始化信息时为-1
        int mixRoomTutorType = (initInfo != null && initInfo.roomInfo != null) ? initInfo.roomInfo.mixRoomTutorType : -1;
        // For example, with useDashVaderFlag 1 and unzipDuration 800, 800 is sent; with any other
        // flag, timeRecorder's summed per-URL durations are sent instead.
        long unzipTimeDuration = useDashVaderFlag == 1 ? unzipDuration : timeRecorder.getTotalDuration();
        EnterRoomStatistics.logDetail("下载解压完成：isFirst, "
                + isFirst + ", courseware_size, " + coursewareSize + ""
                        + duration);
        // 上报是否新课
        String isNewClass = AiConfig.isNewClass() ? "1" : "0";
        EventTracker2.track(event, new String[]{
                "courseID", requestParams.lessonId + "",
                "lessonID", requestParams.courseId + "",
                "download_type", (sliceDownload ? "1" : "0"),
                "courseware_size", coursewareSize + "",
                "duration", duration + "",
                "isFirst", isFirst + "",
                "number", "" + resourceList.size(),
                "page_duration", duration + "",
                "whether_playback", String.valueOf(viewMode),
                "unzip_duration", unzipTimeDuration + "",
                "traceID", traceId,
                "mixRoomTutorType", mixRoomTutorType + "",
                "isNewClassInStep", isNewClass,
                "useDashVader", "" + useDashVaderFlag
        });
    }

    /**
     * Called with true on retry from the view and with false when all downloads complete.
     */
    public abstract void setDownLoading(boolean isDownLoading);

    /**
     * 初始化下载器-资源列表和切片列表
     */
    public abstract void initDownLoad();

    /**
     * Passed to the full preload only; subclasses override it to return true.
     */
    public boolean isSliceSupported() {
        return false;
    }

    /**
     * Lets a subclass set or clear the one-report guard outside startDownLoad.
     */
    public void setErrorReported(boolean reported) {
        this.errorReported = reported;
    }

    public boolean isErrorReported() {
        return errorReported;
    }
}
