/*
 * Runs a classroom entry as a chain of guard services through RoomEntryGuardAndroid: a disk space
 * check, a rebuild of the resource lists, a network check, the resource download, a list of
 * follow-up tasks, and the hand-off to the room page. runGuardSequence registers these services
 * with consecutive indices and starts them. Each launch callback posts its work to the main thread
 * and later reports success or failure with notifyLaunchResult. Download callbacks and the
 * DownloadTaskManager share the flags isDownloadComplete and isTaskComplete, while
 * hasEnteredClassroom blocks a second dispatch to the room page. initDownLoad must run first,
 * because it creates the handler, parameters and size helper that the services use.
 */
package com.dradenor.yike.mvp.resourcedown.mix;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.model.v1.Init;
import com.baidu.homework.common.net.model.v1.PageRecovery;
import com.baidu.homework.common.utils.NetworkUtils;
import com.baidu.homework.download.base.event.DownLoadEvent;
import com.baidu.homework.livecommon.baseroom.data.error.ErrorContentThrottle;
import com.baidu.homework.livecommon.baseroom.flow.StepInfo;
import com.baidu.homework.livecommon.baseroom.flow.cache.StepInfoCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.RoomDownInfoList;
import com.baidu.homework.livecommon.baseroom.model.Signalrestore;
import com.baidu.homework.livecommon.baseroom.model.SourceListItem;
import com.baidu.homework.livecommon.baseroom.util.JumpStep;
import com.baidu.homework.livecommon.baseroom.util.JumpTracker;
import com.baidu.homework.livecommon.baseroom.util.RoomProperty;
import com.baidu.homework.livecommon.cache.offline.OfflineCacheHolder;
import com.baidu.homework.livecommon.config.AiConfig;
import com.baidu.homework.livecommon.config.AppSwitchConfig;
import com.baidu.homework.livecommon.config.AppSwitchKeys;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.util.JsonUtil;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.zbk.room_entry_guard.RoomEntryGuardAndroid;
import com.zbk.room_entry_guard.RoomEntryGuardCallbackDefine;
import com.syronix.common.cache.KeyValueStore;
import com.syronix.common.logger.Logger;
import com.syronix.down.DownLoadCallback;
import com.syronix.down.DownloadListener2;
import com.syronix.down.control.strategy.TaskInfo;
import com.syronix.guarddownloader.DownloadStatistic;
import com.syronix.trace.DownLoadTrace;
import com.dradenor.json.GsonUtils;
import com.dradenor.yike.mvp.container.parser.ContainerFactory;
import com.dradenor.yike.mvp.data.DataAdaptUtil;
import com.dradenor.yike.mvp.dispatch.MixRoomPageDispatcher;
import com.dradenor.yike.mvp.download.PreDownloadFacade;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.ppt.manager.PptPluginManager;
import com.dradenor.yike.mvp.resourcedown.DownLoadBasePresenter;
import com.dradenor.yike.mvp.resourcedown.preload.StorageChecker;
import com.dradenor.yike.mvp.resourcedown.path.DownloadInfo;
import com.dradenor.yike.mvp.resourcedown.download.data.SplitConfigStore;
import com.dradenor.yike.mvp.resourcedown.download.ui.log.DebugLog;
import com.dradenor.yike.mvp.resourcedown.download.type.path.DownPathConfigBuilder;
import com.dradenor.yike.mvp.resourcedown.download.ui.view.DownloadEventDispatcher.DownloadStep;
import com.dradenor.yike.mvp.resourcedown.live.PageRecoveryCache;
import com.dradenor.yike.mvp.resourcedown.util.GrayReleaseUtil;
import com.dradenor.yike.mvp.util.ViewModeResolver;
import com.dradenor.yike.perf.monitor.ApmReporter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 进教室前，提前下载资源
 */
public class MixDownloadPresenterV3 extends DownLoadBasePresenter<RoomEnterArgs> {

    /**
     * Shared by all instances of the presenter; log calls in this class pass logTag as their first
     * argument, so the guard-related lines can be filtered together.
     */
    private static final Logger logger = new Logger("MixDownloadPresenterV3", true);
    /**
     * Every PatchProxy.proxy call below reads this field; when a redirect is installed and reports
     * isSupported, the method returns at once and the redirected code supplies the result instead
     * of the body shown here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Rebuilt by startTasks on every run; it is queued only for rooms that are not mix screen and
     * only while the offline cache is disabled.
     */
    private SourceDownloadTask pageTask;


    /**
     * Also read by onAllDownloadsComplete, which takes the signal-restore data from
     * getEnterRoomEnter(). In mix-screen rooms it is the only task queued, and only when the
     * offline cache is off.
     */
    private EnterRoomTask lectureTask;
    /**
     * Built from DataAdaptUtil in onAllDownloadsComplete and passed on to MixRoomPageDispatcher; a
     * null value stops entry with a request error.
     */
    private Init roomData; //直播间初始数据
    /**
     * Created in initDownLoad. Every guard launch callback posts its work through it, so that work
     * runs on the main thread whichever thread the guard calls launch on.
     */
    private Handler mainHandler;
    /**
     * One half of the entry condition. It is set when downloading is done (the OnComplete event,
     * the offline-cache path of the resource service, or the init-task service) and cleared at the
     * start of each resource-service launch.
     */
    private boolean isDownloadComplete = false;
    /**
     * The other half of the entry condition, set by onAllFinished. It is cleared when startTasks
     * replaces an old manager and in the resource service; onDownloadEvent enters the room on
     * OnComplete only if this is already true.
     */
    private boolean isTaskComplete = false;
    /**
     * Set in onDestroy. The posted launch work of the resource, init-task and end services checks
     * it and stops, because the page may be gone by the time the Runnable runs.
     */
    private boolean isDestroyed = false;

    private RoomEnterArgs roomParams;
    private GuardLogger guardLogManager;
    private ResourceTypeHelper progressHelper;
    private DownloadTaskManager taskManager;
    /**
     * Set just before dispatching to the room page, and cleared again by the network service at
     * the start of each online download round and by onDestroy.
     */
    private boolean hasEnteredClassroom; // 防止重复进教室
    /**
     * Incremented on every onAllDownloadsComplete call, including calls rejected as duplicates, so
     * the log shows how many entry attempts were made; reset to 0 in onDestroy.
     */
    private int enterCount;//进教室次数
    private ImageSourceTask resourceTask;
    /**
     * Static, so every presenter shares it. onUnzipStart writes it, and onUnzipSuccess uses it to
     * compute unzipDuration only while it is greater than 0.
     */
    public static long unzipStartTime = 0;//解压开始时间
    static String logTag = "dash_vader_enter_guard: ";

    /**
     * Queued right after resourceTask for every room that is not mix screen, with or without the
     * offline cache.
     */
    private MixScreenTask skinTask;

    /**
     * Only forwards to the base presenter; all fields declared here stay unset until initDownLoad
     * runs.
     */
    public MixDownloadPresenterV3(RoomEnterArgs requestParams, FrameLayout stubView) {
        super(requestParams, stubView);
    }

    @Override
    public void initDownLoad() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49558, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The handler must exist before runGuardSequence below, because the first launch callback
        // posts its work through it.
        mainHandler = new Handler(Looper.getMainLooper());
        roomParams = getRequestParams();
        JumpTracker.trackProperty(roomParams.lessonId, RoomProperty.NEW_DOWN, "2");
        progressHelper = new ResourceTypeHelper(roomParams);
        useDashVaderFlag = 1;
        // Starts with the full sequence: disk check and resource rebuild first, then the network,
        // download, task and entry services.
        runGuardSequence(EntryAction.common);
        // The StepInfo cached for this course and lesson supplies the trace id and the mix-room
        // flag used to resolve the view mode.
        StepInfo stepInfoGet = StepInfoCache.getInstance().getValue(roomParams.courseId, roomParams.lessonId);
        String traceId = stepInfoGet != null ? stepInfoGet.getTraceId() : "";
        // The page-loaded event is sent only when a StepInfo is cached; without one, nothing is
        // logged here.
        if (stepInfoGet != null) {
            int playBackType = ViewModeResolver.INSTANCE.resolveMode(whetherPlayback, stepInfoGet.isMixRoom());
            // download_type is 1 when the lecture switch is on, the same value that selects slice
            // download in the resource service, and 0 otherwise.
            int lectureSwitch = roomParams.preloadInfo.getLectureSwitch() ? 1 : 0;
            String isNewClassInStep = AiConfig.isNewClassInStep() ? "1" : "0";
            EventTracker2.logEvent(LiveStatEvents.downloadPageLoaded, "courseID", String.valueOf(roomParams.courseId), "lessonID", String.valueOf(roomParams.lessonId), "whether_playback", String.valueOf(playBackType), "download_type", String.valueOf(lectureSwitch), "traceID", traceId, "isNewClassInStep", isNewClassInStep);
        }
    }

    /**
     * Builds a fresh DownloadTaskManager for this room and starts it. The callback receives 1 when
     * all tasks finish while isDownloadComplete is already true, or 0 on a task failure after the
     * manager is released. onAllFinished calls nothing when isTaskComplete is already set or when
     * isDownloadComplete is still false at that moment.
     */
    private void startTasks(Callback<Integer> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 49559, new Class[]{Callback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clears the sizes gathered in the previous run before onDownloadStatistics fills them
        // again through recordDownloadSizes.
        progressHelper.resetSizes();

        // 如果旧的管理器没有关闭，释放它
        if (taskManager != null) {
            logger.e(logTag, "初始化任务，需要release,isTaskComplete=" + isTaskComplete);
            // Cleared together with the old manager so that onAllFinished of the new manager is
            // not rejected by the isTaskComplete check.
            isTaskComplete = false;
            taskManager.release();
            taskManager = null; // 释放后置空
        }

        // All four tasks are created on every run even though only some are queued; the fields
        // keep them so onAllDownloadsComplete can read lectureTask afterwards.
        resourceTask = new ImageSourceTask(roomParams);
        pageTask = new SourceDownloadTask(roomParams);
        lectureTask = new EnterRoomTask(roomParams);
        skinTask = new MixScreenTask(roomParams);

        List<DownloadTask> tasks = new ArrayList<>();

        // Task choice traced: a mix-screen room with the offline cache on gives an empty list, and
        // without it gives [lectureTask]; other rooms with the offline cache give [resourceTask,
        // skinTask], and otherwise all four in the order resource, skin, page, lecture.
        if (RoomData.isMixScreen(roomParams.courseId, roomParams.lessonId)) {
            if (!OfflineCacheHolder.Companion.getInstance().isEnabled()) {
                tasks.add(lectureTask);
            }
        } else {
            if (OfflineCacheHolder.Companion.getInstance().isEnabled()) {
                tasks.add(resourceTask);
                tasks.add(skinTask);
            } else {
                tasks.add(resourceTask);
                tasks.add(skinTask);
                tasks.add(pageTask);
                tasks.add(lectureTask);
            }
        }

        logger.e(logTag, "任务列表 = " + tasks);
        // 创建新的任务管理器实例
        taskManager = new DownloadTaskManager(tasks, new DownloadTaskManager.TaskCallback() {
            @Override
            public void onAllFinished() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49577, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // 任务完成后的回调
                if (isTaskComplete) {
                    logger.e(logTag, "任务状态已经同步，isTaskComplete=" + isTaskComplete);
                    return;
                }
                // Only the first onAllFinished after a reset gets past the check above; setting
                // the flag here makes later calls return early.
                isTaskComplete = true;
                logger.e(logTag, "任务完成，isDownloadComplete = " + isDownloadComplete);
                // 下载也已完成时回调成功
                if (isDownloadComplete && callback != null) {
                    // Success needs both flags. If downloading is not yet marked complete,
                    // isTaskComplete stays true and onDownloadEvent starts entry once OnComplete
                    // arrives.
                    callback.callback(1);
                }

            }

            @Override
            public void onTaskFailed(DownloadTask task, String message) {

                if (PatchProxy.proxy(new Object[]{task, message}, this, changeQuickRedirect, false, 49578, new Class[]{DownloadTask.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                logger.e(logTag, "任务失败，清理任务，taskInfo = " + task + ", failMsg = " + message);
                // A failed EnterRoomTask is shown as a request error; a failure in any other task
                // is shown as an unzip error.
                if (task instanceof EnterRoomTask) {
                    downLoadView.showRequestError();
                } else {
                    downLoadView.showUnzipError();
                }
                taskManager.release();
                // Result 0 makes the init-task service report an InstallError failure to the
                // guard.
                if (callback != null) {
                    callback.callback(0);
                }
            }
        });

        // Execution begins only after both callbacks are wired; the init-task service marks the
        // download complete right after this method returns.
        taskManager.continueExecute();//开始任务
    }

    /**
     * Lets the base presenter handle each download event first, then forwards it to the task
     * manager. On OnComplete it closes one side of the two-flag entry check: it marks the download
     * done and enters the room at once if the tasks have already finished.
     */
    @Override
    public void onDownloadEvent(DownLoadEvent event, TaskInfo taskInfo) {
        if (PatchProxy.proxy(new Object[]{event, taskInfo}, this, changeQuickRedirect, false, 49560, new Class[]{DownLoadEvent.class, TaskInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDownloadEvent(event, taskInfo);
        // Events that arrive before startTasks or after onDestroy have no manager; they stop here,
        // after the base handling.
        if (taskManager == null) return; // 检查任务管理器是否已释放
        taskManager.notifyDownloadStatus(event, taskInfo);

        // Listing the unzipped files is off unless the printUnzipSubFile switch matches 1, and it
        // applies only to tasks whose file type is 2.
        if (event == DownLoadEvent.UnzipSuccess && AppSwitchConfig.get(AppSwitchKeys.ConfigKey.printUnzipSubFile).match == 1
                && taskInfo != null && taskInfo.getFileType() == 2) {
            printSubFileNames(taskInfo.getUnzipPath());
        }
        if (event == DownLoadEvent.OnComplete) {
            progressHelper.reportSizes();
            JumpTracker.trackStep(roomParams.lessonId, JumpStep.DOWN_END);
            // coursewareSize, set from downLoadTotalLength by onDownloadStatistics, is cast to int
            // before it is stored as a string.
            JumpTracker.trackProperty(roomParams.lessonId, RoomProperty.TOTAL_REAL_SIZE, "" + (int) coursewareSize);
            isDownloadComplete = true;
            logger.e(logTag, "下载完成，isTaskComplete = " + isTaskComplete);
            // If the tasks finished first, this OnComplete is the second of the two signals and
            // entry starts now. The end service also calls onAllDownloadsComplete, so
            // hasEnteredClassroom is what limits entry to one dispatch.
            if (isTaskComplete) {
                onAllDownloadsComplete();
            }
        }
    }

    // 下载和任务都完成后进教室
    private void onAllDownloadsComplete() {
        // Converts the cached room data, restores the signalling state when online, and hands
        // control to MixRoomPageDispatcher. Any missing piece shows a request error and returns
        // without dispatching.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49561, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Counted before the duplicate check, so a second call logs count:2 even though it returns
        // right after.
        enterCount++;
        logger.e(logTag, "下载和任务都完成，开始进教室,count:" + enterCount);

        if (hasEnteredClassroom) {
            logger.e(logTag, "已经开始进直播间了，避免重复调用");
            return; // 已经调用过，避免重复调用
        }
        try {
            // An exception here is logged and not rethrown; the null check below decides whether
            // entry can go on.
            roomData = DataAdaptUtil.transFormHxRoomData(roomParams.courseId, roomParams.lessonId);
        } catch (Exception e) {
            logger.e(logTag, "onResult Exception:" + e.getMessage());
            e.printStackTrace();
        }

        if (null == roomData) {
            // 数据异常，显示错误提示，结束后续逻辑。
            downLoadView.showRequestError();
            return;
        }

        // The only place progress reaches 100; download progress elsewhere is capped at 95.
        downLoadView.setProgress(100);

        if (!OfflineCacheHolder.Companion.getInstance().isEnabled()) {
            // 离线缓存模式下跳过信令恢复
            if (lectureTask.getEnterRoomEnter() == null || lectureTask.getEnterRoomEnter().signalrestore == null) {
                // 数据异常，显示错误提示，结束后续逻辑。
                downLoadView.showRequestError();
                return;
            }
            // canTalk is copied from the feature status of the signal-restore data into the room
            // data before dispatch.
            Signalrestore signalrestore = lectureTask.getEnterRoomEnter().signalrestore;
            roomData.cantalk = signalrestore.featureStatus.canTalk;
            //处理signalreStore

            String json = JsonUtil.getGson().toJson(signalrestore);
            // Gson round trip: the Signalrestore is serialized to JSON and parsed as PageRecovery,
            // so fields whose JSON names match carry over and the rest are dropped before caching.
            PageRecovery pageRecovery = JsonUtil.getGson().fromJson(json, PageRecovery.class);
            PageRecoveryCache.cache(pageRecovery);
            logger.e(logTag, "调用downloadPageNextGo");
        }
        // Set before dispatching, so a call that arrives while downloadPageNextGo runs already
        // sees the flag and returns.
        hasEnteredClassroom = true;
        MixRoomPageDispatcher.getInstance().downloadPageNextGo(activity, roomParams, roomData, downLoadView);
    }

    /**
     * Whatever the argument, reports the downloadSuccess stat with the cached StepInfo and moves
     * the view to the REQUEST step. Only true restarts the guard, using the retry sequence, which
     * skips the disk check.
     */
    @Override
    public void setDownLoading(boolean isDownLoading) {
        if (PatchProxy.proxy(new Object[]{isDownLoading ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 49562, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        StepInfo stepInfoGet = StepInfoCache.getInstance().getValue(roomParams.courseId, roomParams.lessonId);
        reportDownloadStats(LiveStatEvents.downloadSuccess, stepInfoGet);
        downLoadView.setStep(DownloadStep.REQUEST);
        if (isDownLoading) {
            runGuardSequence(EntryAction.retry);
        }
    }

    /**
     * Teardown order matters: isDestroyed is set first so that pending posted launch work sees the
     * page as gone, then the manager is released, the parameters are dropped, the flags are reset,
     * the guard log is flushed and the guard is reset.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49563, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        isDestroyed = true;
        if (taskManager != null) {
            logger.e(logTag, "onDestroy，manager release");
            taskManager.release();
            taskManager = null;
        }
        // Launch work that checks roomParams for null treats the page as invalid after this: the
        // disk service fails and finishes the activity, and the resource service returns.
        roomParams = null;
        hasEnteredClassroom = false; // 重置标志
        enterCount = 0;
        if (guardLogManager != null) {
            guardLogManager.flush();
            guardLogManager = null;
        }
        RoomEntryGuardAndroid.reset();
    }

    /**
     * Falls back to false when the parameters are gone (after onDestroy) or have no preload info;
     * otherwise it follows resourceSplitConfig, the same flag that chooses split resource lists in
     * the resource service.
     */
    @Override
    public boolean isSliceSupported() {
        return roomParams != null && roomParams.preloadInfo != null ? roomParams.preloadInfo.resourceSplitConfig : false;
    }


    /**
     * Diagnostic only: logs at debug level whether the unzip path exists, whether it is a plain
     * file, or the names of its direct children joined with commas, so children a and b log as
     * a,b, with a trailing comma. Nothing is returned or changed.
     */
    private void printSubFileNames(String unzipPath) {
        if (PatchProxy.proxy(new Object[]{unzipPath}, this, changeQuickRedirect, false, 49564, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(unzipPath)) return;
        logger.d(logTag, "printSubFileNameByPath:" + unzipPath);
        File rootDir = new File(unzipPath);
        if (rootDir.exists()) {
            if (rootDir.isDirectory()) {
                // listFiles returns null on an I/O error; that case is logged the same way as an
                // empty directory.
                File[] files = rootDir.listFiles();
                if (files != null && files.length != 0) {
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < files.length; i++) {
                        sb.append(files[i].getName() + ",");
                    }
                    logger.d(logTag, "子文件包含:" + sb.toString());
                } else {
                    logger.d(logTag, "没有子文件");
                }
            } else {
                logger.d(logTag, "路径是一个文件，文件存在");
            }
        } else {
            logger.d(logTag, "文件或者目录不存在");
        }
    }

    /**
     * 开始下载
     */
    @Override
    public void startDownLoad() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49565, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The agree sequence registers neither the disk check nor the resource rebuild, so it uses
        // the resourceList, sliceList and download switches left by an earlier resource-service
        // launch.
        runGuardSequence(EntryAction.agree);
    }

    /**
     * Resets the guard, registers the services for entryType with consecutive indices and starts
     * them. Index layout: common uses 0 disk, 1 resource, 2 network, 3 download, 4 tasks, 5 end;
     * retry drops the disk check and puts the resource rebuild at 0; agree starts with the network
     * check at 0. Each register method names its service guard_service_ followed by index plus 1.
     */
    private void runGuardSequence(EntryAction entryType) {
        if (PatchProxy.proxy(new Object[]{entryType}, this, changeQuickRedirect, false, 49566, new Class[]{EntryAction.class}, Void.TYPE).isSupported) {
            return;
        }
        // 确保guardLogManager只创建一次
        if (guardLogManager == null) {
            // The logger survives reruns until the end service or onDestroy flushes and clears it,
            // so a retry after a failed step logs into the same logger instead of creating a new
            // one.
            guardLogManager = new GuardLogger(roomParams.lessonId, roomParams.courseId, OfflineCacheHolder.Companion.getInstance().isEnabled());
            // 立即记录初始化结果
            guardLogManager.guardEvent(GuardLogger.GuardStep.Init, true, "");
            logger.e(logTag, "guard点位日志：logManager初始化完成");
        }
        // Each run, retries included, starts from a reset guard and a newly created context before
        // any service is registered.
        RoomEntryGuardAndroid.reset();
        // guard上下文
        RoomEntryGuardAndroid.createContext();

        // The prepare result is only printed to standard output; registration continues whatever
        // value comes back.
        int result = RoomEntryGuardAndroid.prepareService();
        System.out.println("Prepare service result: " + result);
        // Tracks where the four fixed services begin: 2 after the common pair, 1 after the retry
        // service, and 0 for agree.
        int nextIndex = 0; // 下一个子服务的序号
        if (entryType == EntryAction.common) {
            registerDiskSpaceService(0); // 磁盘空间检测
            registerResourceService(1); // 更新临时数据
            nextIndex = 2;
        } else if (entryType == EntryAction.retry) {
            registerResourceService(0); // 更新临时数据
            nextIndex = 1;
        }
        // 测试环境灰度发布拦截检查
        if (GrayReleaseUtil.isTestEnvironment() && GrayReleaseUtil.shouldShowWarning(resourceList)) {
            // When this test-environment warning is shown, the method returns before the remaining
            // services are registered and before startService is called, so no download starts in
            // this run.
            GrayReleaseUtil.showWarningDialog(activity);
            return;
        }
        // These four always follow the optional early services, at nextIndex through nextIndex
        // plus 3.
        registerNetworkService(nextIndex); // 网络可用性检测
        registerStartDownloadService(nextIndex + 1); // 开始下载
        registerInitTaskService(nextIndex + 2); // 初始化任务
        registerEndDownloadService(nextIndex + 3); // 结束下载
        // 启动服务
        int startResult = RoomEntryGuardAndroid.startService();
        // The startService result is only logged; the outcome of each step arrives later through
        // the launch callbacks.
        logger.e(logTag, "Start service result: " + startResult);
    }


    /**
     * Registers the disk step. Its launch returns at once and does the work on the main thread: it
     * checks the preload data, asks the download controller to check and clean space for the zip
     * size, records any pre-downloaded skin files, and then reports the result after a short
     * delay.
     */
    private void registerDiskSpaceService(int index) {
        if (PatchProxy.proxy(new Object[]{index}, this, changeQuickRedirect, false, 49567, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Service numbers are 1-based: index 0 gives guard_service_1, and the config carries both
        // the 1-based number and the 0-based index.
        int serviceIndex = index + 1;
        final String serviceName = "guard_service_" + serviceIndex;
        int register = RoomEntryGuardAndroid.registerService(
                RoomEntryGuardAndroid.createServiceConfig(
                        serviceName, serviceIndex, 1, index, 0, String.format("%s_extra", serviceName)),
                new RoomEntryGuardCallbackDefine() {
                    // prepare only logs the service and the name it is given and returns 0; the
                    // other five services use the same prepare and stop bodies.
                    @Override
                    public int prepare(String name) {

                        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 49579, new Class[]{String.class}, Integer.TYPE);
                        if (patchResult.isSupported) {
                            return (Integer) patchResult.result;
                        }
                        logger.e(logTag, "RoomEntryGuard prepare callback: " + serviceName + ": " + name);
                        return 0;
                    }

                    @Override
                    public int launch(final String name, long durationToFail) {

                        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{name, new Long(durationToFail)}, this, changeQuickRedirect, false, 49580, new Class[]{String.class, Long.TYPE}, Integer.TYPE);
                        if (patchResult.isSupported) {
                            return (Integer) patchResult.result;
                        }
                        // Posting moves the UI calls below onto the main thread; launch itself
                        // does not wait for them.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49582, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                logLaunchThread(serviceName);
                                logger.e(logTag, "RoomEntryGuard launch callback: " + serviceName + ": " + name);
                                // The PPT plugin's state is cleared at the start of the disk step,
                                // before the preload data is even checked.
                                PptPluginManager.getInstance().clearPpt();

                                // Without parameters or preload info, the step fails with an
                                // Exception result and the activity is finished, so entry ends for
                                // this page.
                                if (roomParams == null || roomParams.preloadInfo == null) {
                                    ToastUtil.show("数据异常,请重新进入");
                                    logger.e(logTag, "数据异常,请重新进入");
                                    String launchResult = RoomEntryGuardAndroid.buildLaunchResult(
                                            false,
                                            ResultCode.Exception.getValue(),
                                            "SubService1 launched failed(MixDownData数据异常，进教室失败)"
                                    );
                                    if (guardLogManager != null) {
                                        guardLogManager.guardEvent(GuardLogger.GuardStep.Ser1, false, "数据异常,请重新进入");
                                    }
                                    RoomEntryGuardAndroid.notifyLaunchResult(serviceName, launchResult);
                                    activity.finish();
                                } else {
                                    // A total zip size of 0 falls back to 50 for the space check;
                                    // any other value is passed on unchanged.
                                    float totalSize = roomParams.preloadInfo.getAllDownZipSize() == 0 ? 50 : roomParams.preloadInfo.getAllDownZipSize();
                                    long preloadTotalDownSize = roomParams.preloadInfo.serverTotalResourceSize;
                                    JumpTracker.trackProperty(roomParams.lessonId, RoomProperty.TOTAL_SIZE, preloadTotalDownSize + "");
                                    // checkSpaceAndClean answers through this callback. Result 3
                                    // fails the step, and its failure message says the user
                                    // returned from the disk check page; result 2 lengthens the
                                    // delay before success; any other value continues normally.
                                    downLoadController.checkSpaceAndClean(totalSize, new Callback<Integer>() {
                                        @Override
                                        public void callback(Integer result) {

                                            if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 49584, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                                                return;
                                            }
                                            handleResult(result);
                                        }

                                        public void handleResult(Integer result) {

                                            if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 49583, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                                                return;
                                            }
                                            if (result == 3) {
                                                final String launchResult = RoomEntryGuardAndroid.buildLaunchResult(
                                                        false,
                                                        ResultCode.DeskCheck.getValue(),
                                                        "SubService1 launched failed（磁盘检测页面，用户直接返回上一级）"
                                                );
                                                if (guardLogManager != null) {
                                                    guardLogManager.guardEvent(GuardLogger.GuardStep.Ser1, false, "磁盘检测页面，用户直接返回上一级");
                                                }
                                                RoomEntryGuardAndroid.notifyLaunchResult(serviceName, launchResult);
                                                return;
                                            }
                                            logger.e(logTag, "checkSpaceAndClean callback执行 type=" + result);
                                            // For each source item of type 12 or 15 that has a
                                            // URL, the path is the skin-pre directory plus the
                                            // item's digest, and it is stored only if that file
                                            // already exists. Type 12 is stored under
                                            // TYPE_PRE_SKIN_PATH and type 15 under
                                            // TYPE_PRE_CURRENCY_SKIN_PATH.
                                            List<RoomDownInfoList.RoomDownInfo> roomDownInfoList = roomParams.preloadInfo.getValidInfoList();
                                            for (RoomDownInfoList.RoomDownInfo roomDownInfo : roomDownInfoList) {
                                                if (roomDownInfo.sourceList != null && roomDownInfo.sourceList.size() > 0) {
                                                    for (SourceListItem sourceListItem : roomDownInfo.sourceList) {
                                                        if ((sourceListItem.sourceType == 12 ||
                                                                sourceListItem.sourceType == 15) && !TextUtils.isEmpty(sourceListItem.url)) {
                                                            //记录pre皮肤路径
                                                            DownPathConfigBuilder downFilePathConfigBuilder = new DownPathConfigBuilder();
                                                            downFilePathConfigBuilder.appendDownOrUnzip(false);
                                                            downFilePathConfigBuilder.appendSkinPre();
                                                            downFilePathConfigBuilder.ensureDirectory();
                                                            String skinPreFile = downFilePathConfigBuilder.getPath() + File.separator + sourceListItem.digest;
                                                            File file = new File(skinPreFile);
                                                            String downKey = sourceListItem.sourceType == 12 ? "TYPE_PRE_SKIN_PATH" : "TYPE_PRE_CURRENCY_SKIN_PATH";
                                                            // A missing file leaves any path already stored
                                                            // under that key unchanged, because nothing is
                                                            // removed here.
                                                            if (file.exists()) {
                                                                logger.e(logTag, "changeSkin", "pre skin exit");
                                                                KeyValueStore.put(downKey, skinPreFile);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            downLoadView.showLoading(false);

                                            // Delay before reporting success, traced: result 2
                                            // while online gives 200 ms, any other result while
                                            // online gives 100 ms, and with the offline cache on
                                            // it is 0 ms for every result.
                                            long ideaTime = result == 2 ? 200L : 100L;
                                            long delayTime = OfflineCacheHolder.Companion.getInstance().isEnabled() ? 0L : ideaTime;
                                            activity.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {

                                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49585, new Class[0], Void.TYPE).isSupported) {
                                                        return;
                                                    }
                                                    if (guardLogManager != null) {
                                                        guardLogManager.guardEvent(GuardLogger.GuardStep.Ser1, true, "");
                                                    }
                                                    final String launchResult = RoomEntryGuardAndroid.buildLaunchResult(
                                                            true, // 表示manager 成功拉起service
                                                            ResultCode.Success.getValue(),
                                                            "SubService1 launched successfully（guardDiskSpaceCheck）"
                                                    );
                                                    logger.e(logTag, "guard点位日志：ser_1初始化完成");
                                                    RoomEntryGuardAndroid.notifyLaunchResult(serviceName, launchResult);
                                                }
                                            }, delayTime);
                                        }
                                    });
                                }
                            }
                        });
                        // Returned as soon as the Runnable is posted; the step's outcome is sent
                        // separately through notifyLaunchResult.
                        return 42;
                    }

                    // stop only logs; nothing begun by launch, such as the posted Runnable or the
                    // space check, is cancelled here.
                    @Override
                    public int stop(String name) {

                        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 49581, new Class[]{String.class}, Integer.TYPE);
                        if (patchResult.isSupported) {
                            return (Integer) patchResult.result;
                        }
                        logger.e(logTag, "RoomEntryGuard stop callback: " + serviceName + ": " + name);
                        return 0;
                    }
                });
        logger.e(logTag, "Register service result: " + serviceName + ": " + register);
    }

    /**
     * Registers the resource rebuild. Its posted work clears both completion flags for a new
     * round, then either marks the download complete at once (offline cache) or rebuilds
     * resourceList, sliceList and the download switches from preloadInfo, and reports success.
     */
    private void registerResourceService(int index) {
        if (PatchProxy.proxy(new Object[]{index}, this, changeQuickRedirect, false, 49568, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int serviceIndex = index + 1;
        final String serviceName = "guard_service_" + serviceIndex;
        int register = RoomEntryGuardAndroid.registerService(
                RoomEntryGuardAndroid.createServiceConfig(
                        serviceName, serviceIndex, 1, index, 0, String.format("%s_extra", serviceName)),
                new RoomEntryGuardCallbackDefine() {
                    @Override
                    public int prepare(String name) {

                        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 49586, new Class[]{String.class}, Integer.TYPE);
                        if (patchResult.isSupported) {
                            return (Integer) patchResult.result;
                        }
                        logger.e(logTag, "RoomEntryGuard prepare callback: " + serviceName + ": " + name);
                        return 0;
                    }

                    @Override
                    public int launch(final String name, long durationToFail) {

                        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{name, new Long(durationToFail)}, this, changeQuickRedirect, false, 49587, new Class[]{String.class, Long.TYPE}, Integer.TYPE);
                        if (patchResult.isSupported) {
                            return (Integer) patchResult.result;
                        }

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49589, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                logLaunchThread(serviceName);
                                logger.e(logTag, "RoomEntryGuard launch callback: " + serviceName + ": " + name);
                                // This early return sends no launch result, so when the page is
                                // already gone this step reports nothing to the guard.
                                if (isDestroyed || roomParams == null) {
                                    // 页面已销毁，不再更新数据
                                    return;
                                }
                                JumpTracker.trackStep(roomParams.lessonId, JumpStep.DOWN_START);
                                logger.e(logTag, "loadData执行");

                                // 重置状态
                                isDownloadComplete = false;
                                // Cleared together with isDownloadComplete just above, before
                                // either branch, so a retry does not carry over the previous
                                // round's completion.
                                isTaskComplete = false;
                                logger.e(logTag, "preDownload, 重置状态");

                                // With the offline cache nothing is downloaded: progress jumps to
                                // 95, setDownLoading(false) sends the download-success stat, and
                                // isDownloadComplete is set so that the task list alone decides
                                // entry.
                                if (OfflineCacheHolder.Companion.getInstance().isEnabled()) {
                                    logger.e(logTag, "preDownload, 离线缓存逻辑 isDownloadComplete = true");
                                    if (downLoadView != null) {
                                        downLoadView.setProgress(95);
                                    }
                                    MixDownloadPresenterV3.this.setDownLoading(false);
                                    isDownloadComplete = true;
                                } else {
                                    if (resourceList != null) {
                                        resourceList.clear();
                                    }
                                    // The split flag is saved for this lesson before the lists are
                                    // built from it.
                                    SplitConfigStore.saveSplitConfig(roomParams.lessonId, roomParams.preloadInfo.resourceSplitConfig);
                                    logger.e(logTag, "是否开启资源分包：" + roomParams.preloadInfo.resourceSplitConfig);
                                    // Split mode replaces totalResourceSize with the split total,
                                    // which the download service later passes to startDownload;
                                    // full mode keeps the size already held in the parameters.
                                    if (roomParams.preloadInfo.resourceSplitConfig) {
                                        resourceList = DownloadInfo.createSplitData(roomParams.preloadInfo);
                                        roomParams.totalResourceSize = roomParams.preloadInfo.serverSplitTotalResourceSize;
                                    } else {
                                        resourceList = DownloadInfo.createData(roomParams.preloadInfo, true);
                                    }
                                    // Slice data is built in both modes; sliceDownload decides in
                                    // the download service whether it is used, and forceRedownload
                                    // is true only when coursewareCdnUrlListSwitch equals 1.
                                    sliceList = DownloadInfo.createLectureData(roomParams.preloadInfo);
                                    sliceDownload = roomParams.preloadInfo.getLectureSwitch();
                                    forceRedownload = roomParams.preloadInfo.coursewareCdnUrlListSwitch == 1;
                                }

                                final String launchResult = RoomEntryGuardAndroid.buildLaunchResult(
                                        true, // 表示manager 成功拉起service
                                        ResultCode.Success.getValue(),
                                        "SubService2 launched successfully（guardTemporaryDataUpdate）"
                                );
                                if (guardLogManager != null) {
                                    guardLogManager.guardEvent(GuardLogger.GuardStep.Ser2, true, "");
                                }
                                RoomEntryGuardAndroid.notifyLaunchResult(serviceName, launchResult);
                            }
                        });
                        return 42;
                    }

                    @Override
                    public int stop(String name) {

                        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 49588, new Class[]{String.class}, Integer.TYPE);
                        if (patchResult.isSupported) {
                            return (Integer) patchResult.result;
                        }
                        logger.e(logTag, "RoomEntryGuard stop callback: " + serviceName + ": " + name);
                        return 0;
                    }
                });
        logger.e(logTag, "Register service result: " + serviceName + ": " + register);
    }

    /**
     * Registers the network step. With the offline cache on it reports success at once. Otherwise
     * it starts a new download round and fails if there is nothing to download, or if the
     * connection is cellular and the user has not allowed it.
     */
    private void registerNetworkService(int index) {
        if (PatchProxy.proxy(new Object[]{index}, this, changeQuickRedirect, false, 49569, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int serviceIndex = index + 1;
        final String serviceName = "guard_service_" + serviceIndex;
        int register = RoomEntryGuardAndroid.registerService(
                RoomEntryGuardAndroid.createServiceConfig(
                        serviceName, serviceIndex, 1, index, 0, String.format("%s_extra", serviceName)),
                new RoomEntryGuardCallbackDefine() {
                    @Override
                    public int prepare(String name) {

                        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 49590, new Class[]{String.class}, Integer.TYPE);
                        if (patchResult.isSupported) {
                            return (Integer) patchResult.result;
                        }
                        logger.e(logTag, "RoomEntryGuard prepare callback: " + serviceName + ": " + name);
                        return 0;
                    }

                    @Override
                    public int launch(final String name, long durationToFail) {

                        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{name, new Long(durationToFail)}, this, changeQuickRedirect, false, 49591, new Class[]{String.class, Long.TYPE}, Integer.TYPE);
                        if (patchResult.isSupported) {
                            return (Integer) patchResult.result;
                        }

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49593, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                logLaunchThread(serviceName);
                                logger.e(logTag, "RoomEntryGuard launch callback: " + serviceName + ": " + name);
                                // Every check in this block applies only when the offline cache is
                                // off; offline, the step goes straight to the success result
                                // below.
                                if (!OfflineCacheHolder.Companion.getInstance().isEnabled()) {
                                    // 新一轮下载，允许再次进教室
                                    hasEnteredClassroom = false;
                                    DownLoadTrace.start("下载过程");
                                    // coursewareSize and downloadStartTime start over here;
                                    // onDownloadStatistics and the timings on failure and
                                    // completion read them later.
                                    coursewareSize = 0L;
                                    logger.e(logTag, "startDownLoad 开始下载资源");
                                    downloadStartTime = System.currentTimeMillis();
                                    // A null or empty list shows the download error page and fails
                                    // the step with NoSource before any download is requested.
                                    if (resourceList == null || resourceList.isEmpty()) {
                                        // 下载资源为空，显示错误页
                                        logger.e(logTag, "资源为空,显示错误页 ");
                                        DebugLog.debug("下载资源为空");
                                        downLoadView.showDownError();
                                        final String launchResultRes = RoomEntryGuardAndroid.buildLaunchResult(
                                                false,
                                                ResultCode.NoSource.getValue(),
                                                "SubService3 launched failed（guardNetworkCheck,下载资源为空）"
                                        );
                                        if (guardLogManager != null) {
                                            guardLogManager.guardEvent(GuardLogger.GuardStep.Ser3, false, "下载资源为空");
                                        }
                                        RoomEntryGuardAndroid.notifyLaunchResult(serviceName, launchResultRes);
                                        return;
                                    }
                                    // Cellular here means connected but not on Wi-Fi; with no
                                    // connection at all this check is skipped and the step reports
                                    // success.
                                    if (NetworkUtils.isConnected() && !NetworkUtils.isWifi()) {
                                        logger.e(logTag, "开始下载, 是4G");
                                        // The view holds the user's permission; when it is
                                        // missing, the traffic reminder is shown and the step
                                        // fails with G4Alert instead of letting the download
                                        // start.
                                        if (!downLoadView.isNetworkAllowed()) {
                                            downLoadView.showTrafficRemind();
                                            logger.e(logTag, "开始下载, 是4G, 没有点允许,暂停下载,显示 4g提示");
                                            final String launchWarning = RoomEntryGuardAndroid.buildLaunchResult(
                                                    false,
                                                    ResultCode.G4Alert.getValue(),
                                                    "SubService3 launched failed（guardNetworkCheck，4G弹框显示，流程终止）"
                                            );
                                            if (guardLogManager != null) {
                                                guardLogManager.guardEvent(GuardLogger.GuardStep.Ser3, false, "4G弹框显示，流程终止");
                                            }
                                            RoomEntryGuardAndroid.notifyLaunchResult(serviceName, launchWarning);
                                            return;
                                        }
                                    }
                                }
                                String launchResultSuccess = RoomEntryGuardAndroid.buildLaunchResult(
                                        true, // 表示manager 成功拉起service
                                        ResultCode.Success.getValue(),
                                        "SubService3 launched successfully（guardNetworkCheck）"
                                );
                                if (guardLogManager != null) {
                                    guardLogManager.guardEvent(GuardLogger.GuardStep.Ser3, true, "");
                                }
                                RoomEntryGuardAndroid.notifyLaunchResult(serviceName, launchResultSuccess);
                            }
                        });
                        return 42;
                    }

                    @Override
                    public int stop(String name) {

                        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 49592, new Class[]{String.class}, Integer.TYPE);
                        if (patchResult.isSupported) {
                            return (Integer) patchResult.result;
                        }
                        logger.e(logTag, "RoomEntryGuard stop callback: " + serviceName + ": " + name);
                        return 0;
                    }
                });
        logger.e(logTag, "Register service result: " + serviceName + ": " + register);
    }

    /**
     * Registers the download step. It installs a DownLoadCallback on the shared pre-download
     * controller and starts a full or slice download. Online, it reports success only from
     * onAllDownloaded, and failure from the download or unzip failure callbacks or from an empty
     * slice list.
     */
    private void registerStartDownloadService(int index) {
        if (PatchProxy.proxy(new Object[]{index}, this, changeQuickRedirect, false, 49570, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int serviceIndex = index + 1;
        final String serviceName = "guard_service_" + serviceIndex;
        int register = RoomEntryGuardAndroid.registerService(
                RoomEntryGuardAndroid.createServiceConfig(
                        serviceName, serviceIndex, 1, index, 0, String.format("%s_extra", serviceName)),
                new RoomEntryGuardCallbackDefine() {
                    @Override
                    public int prepare(String name) {

                        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 49594, new Class[]{String.class}, Integer.TYPE);
                        if (patchResult.isSupported) {
                            return (Integer) patchResult.result;
                        }
                        logger.e(logTag, "RoomEntryGuard prepare callback: " + serviceName + ": " + name);
                        return 0;
                    }

                    @Override
                    public int launch(final String name, long durationToFail) {

                        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{name, new Long(durationToFail)}, this, changeQuickRedirect, false, 49595, new Class[]{String.class, Long.TYPE}, Integer.TYPE);
                        if (patchResult.isSupported) {
                            return (Integer) patchResult.result;
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49597, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                logLaunchThread(serviceName);
                                logger.e(logTag, "RoomEntryGuard launch callback: " + serviceName + ": " + name);
                                // With the offline cache on, no download is started and the step
                                // succeeds at once.
                                if (OfflineCacheHolder.Companion.getInstance().isEnabled()) {
                                    final String launchResultSuccess = RoomEntryGuardAndroid.buildLaunchResult(
                                            true, // 表示manager 成功拉起service
                                            ResultCode.Success.getValue(),
                                            "SubService4 launched successfully（guardStartDownLoad）"
                                    );
                                    if (guardLogManager != null) {
                                        guardLogManager.guardEvent(GuardLogger.GuardStep.Ser4, true, "");
                                    }
                                    RoomEntryGuardAndroid.notifyLaunchResult(serviceName, launchResultSuccess);
                                    return;
                                }
                                // Every callback below except onTaskStart, onDownloadComplete and
                                // onDownloadStatistics returns at once while isActive is false,
                                // skipping its view updates and its guard result as well.
                                PreDownloadFacade.getController().setCallback(new DownLoadCallback() {

                                    @Override
                                    public synchronized void onTaskStart(TaskInfo taskInfo) {

                                        if (PatchProxy.proxy(new Object[]{taskInfo}, this, changeQuickRedirect, false, 49598, new Class[]{TaskInfo.class}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        super.onTaskStart(taskInfo);
                                        // When the request parameters are null, the cached
                                        // StepInfo is left untouched; otherwise each task start
                                        // sets isFirstEnterRoom to 1 and stores it.
                                        if (getRequestParams() == null) {
                                            return;
                                        }
                                        StepInfo stepInfoGet = StepInfoCache.getInstance().getValue(getRequestParams().courseId, getRequestParams().lessonId);
                                        if (stepInfoGet != null) {
                                            stepInfoGet.setIsFirstEnterRoom(1);
                                            stepInfoGet.storeInfoOnly();
                                        }
                                    }

                                    @Override
                                    public void onProgress(TaskInfo taskInfo, int progress) {

                                        if (PatchProxy.proxy(new Object[]{taskInfo, new Integer(progress)}, this, changeQuickRedirect, false, 49599, new Class[]{TaskInfo.class, Integer.TYPE}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        if (!isActive) {
                                            return;
                                        }
                                        // Progress is capped at 95, so 98 shows as 95; only
                                        // onAllDownloadsComplete sets 100, after the room data is
                                        // ready.
                                        int progress2 = progress > 95 ? 95 : progress;
                                        logger.e(logTag, "guard+++++dv allTaskProgress=" + progress2);
                                        downLoadView.setProgress(progress2);
                                    }

                                    @Override
                                    public void onUnzipFailed(TaskInfo taskInfo, Exception error) {

                                        if (PatchProxy.proxy(new Object[]{taskInfo, error}, this, changeQuickRedirect, false, 49600, new Class[]{TaskInfo.class, Exception.class}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        if (!isActive) {
                                            return;
                                        }
                                        // A null error is logged as the text null; otherwise the
                                        // full stack trace is kept for the debug log, the no-space
                                        // check and the guard log.
                                        String errorLog = error == null ? "null" : Log.getStackTraceString(error);
                                        DebugLog.debug("解压失败 e [ " + errorLog + " ] ");
                                        logger.e(logTag, " 解压失败:" + errorLog);
                                        ApmReporter.getInstance().setMode(-2);
                                        // connected is true when StorageChecker finds a no-space
                                        // error in the stack trace; then the view gets code 104.
                                        // Otherwise the view's code is left as it was, and 105
                                        // goes only into the alert text.
                                        boolean connected = StorageChecker.isNoSpaceError(errorLog);
                                        String msg = "104";
                                        if (connected) {
                                            downLoadView.setErrorCode("104");
                                        } else {
                                            msg = "105";
                                        }
                                        downLoadView.showUnzipError();
                                        if (!isErrorReported()) {
                                            // 第一次进来的时候进行错误上报，防止循环调用
                                            setErrorReported(true);
                                            // The errorReported flag limits the stat report and
                                            // the throttled alert to the first failure of a run;
                                            // the download service clears the flag again each time
                                            // a new download starts.
                                            onDownloadEvent(LiveStatEvents.downloadFailed, error, "1", taskInfo != null ? taskInfo.getCurrentUrl() : null);
                                            firstEnterFlag = 0;
                                            String errorFinal = (taskInfo != null && msg.isEmpty()) ? String.valueOf(taskInfo.getResourceCount()) : msg;
                                            ErrorContentThrottle.showThrottledAlt(activity, "解压失败[" + errorFinal + "]" + (taskInfo != null ? taskInfo.getCurrentUrl() : "null"));
                                        }
                                        // Every unzip failure, whether or not it was reported
                                        // above, fails the download step with DLError.
                                        final String unzipFailResult = RoomEntryGuardAndroid.buildLaunchResult(false, ResultCode.DLError.getValue(), "SubService4 launched failed（解压失败）");
                                        if (guardLogManager != null) {
                                            guardLogManager.guardEvent(GuardLogger.GuardStep.Ser4, false, "解压失败 e [ " + errorLog + " ] ");
                                        }
                                        RoomEntryGuardAndroid.notifyLaunchResult(serviceName, unzipFailResult);
                                    }

                                    @Override
                                    public void onUnzipStart(TaskInfo taskInfo) {

                                        if (PatchProxy.proxy(new Object[]{taskInfo}, this, changeQuickRedirect, false, 49601, new Class[]{TaskInfo.class}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        if (!isActive) {
                                            return;
                                        }
                                        super.onUnzipStart(taskInfo);
                                        // Stored in the static field, so it is shared by all
                                        // presenters; onUnzipSuccess turns it into unzipDuration.
                                        unzipStartTime = System.currentTimeMillis();
                                        downLoadView.setStep(DownloadStep.UNZIP);
                                        logger.e(logTag, " 解压开始");
                                    }

                                    @Override
                                    public void onUnzipSuccess(TaskInfo taskInfo) {

                                        if (PatchProxy.proxy(new Object[]{taskInfo}, this, changeQuickRedirect, false, 49602, new Class[]{TaskInfo.class}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        if (!isActive) {
                                            return;
                                        }
                                        super.onUnzipSuccess(taskInfo);
                                        logger.e(logTag, " 解压成功");
                                        onDownloadEvent(DownLoadEvent.UnzipSuccess, taskInfo);
                                        // The guard stops the duration from being computed from a
                                        // start time that was never set.
                                        if (unzipStartTime > 0) {
                                            unzipDuration = System.currentTimeMillis() - unzipStartTime;
                                        }
                                    }

                                    @Override
                                    public void onDownloadFailed(TaskInfo taskInfo, Exception error) {

                                        if (PatchProxy.proxy(new Object[]{taskInfo, error}, this, changeQuickRedirect, false, 49603, new Class[]{TaskInfo.class, Exception.class}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        if (!isActive) {
                                            return;
                                        }
                                        String errorLog = error == null ? "null" : Log.getStackTraceString(error);
                                        String errorStackTrace = error == null ? "null" : error.toString();
                                        DebugLog.debug("下载失败 e [ " + errorLog + " ] ");
                                        logger.e(logTag, " 下载失败ui,error=" + errorLog);

                                        // Failure time is measured from the downloadStartTime set
                                        // by the network service and recorded with -1 as the
                                        // second argument; success uses 2.
                                        long interval = System.currentTimeMillis() - downloadStartTime;
                                        ApmReporter.getInstance().recordTiming(interval, -1);

                                        String errorString = errorParser.getErrorCodeFromException(error);
                                        handleErrorCode(errorString, taskInfo);
                                        // An error code from the parser takes precedence. Without
                                        // one, a task after the first (index > 0) shows 104 when
                                        // hasEnoughSpaceForTask returns false.
                                        if (!TextUtils.isEmpty(errorString)) {
                                            downLoadView.setErrorCode(errorString);
                                        } else if (taskInfo != null && taskInfo.getTaskIndex() > 0) {
                                            if (!StorageChecker.hasEnoughSpaceForTask(taskInfo)) {
                                                downLoadView.setErrorCode("104");
                                            }
                                        }
                                        downLoadView.showDownError();
                                        if (!isErrorReported()) {
                                            // 第一次进来的时候进行错误上报，防止循环调用
                                            setErrorReported(true);
                                            // failType traced: with no TaskInfo it stays 0 and the
                                            // URL is null; a TaskInfo with a URL gives 0; a
                                            // TaskInfo with an empty URL gives 2.
                                            String currentUrl = null;
                                            String failType = "0";
                                            if (taskInfo != null) {
                                                currentUrl = taskInfo.getCurrentUrl();
                                                if (TextUtils.isEmpty(currentUrl)) {
                                                    failType = "2";
                                                }
                                            }
                                            onDownloadEvent(LiveStatEvents.downloadFailed, error, failType, currentUrl);
                                            firstEnterFlag = 0;
                                            // The alert shows the parsed error code, or the task's
                                            // resource count when there is a TaskInfo but no code.
                                            String preloadDownErrorCore2 = (taskInfo != null && (errorString == null || errorString.isEmpty())) ? String.valueOf(taskInfo.getResourceCount()) : errorString;
                                            ErrorContentThrottle.showThrottledAlt(activity, "下载失败：[" + preloadDownErrorCore2 + "]" + (taskInfo != null ? taskInfo.getCurrentUrl() : "null"));
                                        }

                                        // Every download failure, reported or not, fails the step
                                        // with DLError, so the guard does not go on to the task
                                        // service.
                                        final String downloadFailResult = RoomEntryGuardAndroid.buildLaunchResult(false, ResultCode.DLError.getValue(), "SubService4 launched failed（下载失败）");
                                        if (guardLogManager != null) {
                                            guardLogManager.guardEvent(GuardLogger.GuardStep.Ser4, false, "下载失败 e [ " + errorLog + " ] ");
                                        }
                                        RoomEntryGuardAndroid.notifyLaunchResult(serviceName, downloadFailResult);
                                    }

                                    @Override
                                    public void onAllDownloaded(Boolean isLocal) {

                                        if (PatchProxy.proxy(new Object[]{isLocal}, this, changeQuickRedirect, false, 49604, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        if (!isActive) {
                                            return;
                                        }
                                        // Records whether the files were already local, as 1 or 0,
                                        // before any view change.
                                        JumpTracker.trackProperty(getRequestParams().lessonId, RoomProperty.IS_DOWN, isLocal ? "1" : "0");
                                        logger.e(logTag, "所有文件下载并解压完成：" + MixDownloadPresenterV3.this.coursewareSize);
                                        // 下载进度维持95
                                        downLoadView.setProgress(95);
                                        // Containers are initialised and the download trace is
                                        // ended before the view and the controller move on.
                                        ContainerFactory.initAll();
                                        DownLoadTrace.end("下载过程");
                                        // setDownLoading(false) sends the downloadSuccess stat and
                                        // moves the view to REQUEST without restarting the guard.
                                        MixDownloadPresenterV3.this.setDownLoading(false);
                                        // With sliceDownload on, the controller goes on with
                                        // downloadSlices; otherwise it finishes. The listener is
                                        // cleared in both branches first.
                                        if (sliceDownload) {
                                            logger.e(logTag, " 全部下载完成,开始下载切片 ");
                                            PreDownloadFacade.getController().setListener((DownloadListener2) null);
                                            PreDownloadFacade.getController().downloadSlices();
                                        } else {
                                            PreDownloadFacade.getController().setListener((DownloadListener2) null);
                                            PreDownloadFacade.getController().finish();
                                            logger.e(logTag, " 全部下载完成,结束 ");
                                        }
                                        long interval = System.currentTimeMillis() - downloadStartTime;
                                        ApmReporter.getInstance().recordTiming(interval, 2);
                                        final String downBaseResult = RoomEntryGuardAndroid.buildLaunchResult(
                                                true, // 表示manager 成功拉起service
                                                ResultCode.Success.getValue(),
                                                "SubService4 launched successfully（下载成功）"
                                        );
                                        if (guardLogManager != null) {
                                            guardLogManager.guardEvent(GuardLogger.GuardStep.Ser4, true, "");
                                        }
                                        RoomEntryGuardAndroid.notifyLaunchResult(serviceName, downBaseResult);
                                    }

                                    @Override
                                    public void onSpeedUpdate(long progress, String timeStr) {

                                        if (PatchProxy.proxy(new Object[]{new Long(progress), timeStr}, this, changeQuickRedirect, false, 49605, new Class[]{Long.TYPE, String.class}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        if (!isActive) {
                                            return;
                                        }
                                        super.onSpeedUpdate(progress, timeStr);
                                        downLoadView.notifyProgress(progress, timeStr);
                                    }

                                    @Override
                                    public void onCdnSwitch(String failUrl, String nextUrl) {

                                        if (PatchProxy.proxy(new Object[]{failUrl, nextUrl}, this, changeQuickRedirect, false, 49606, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        if (!isActive) {
                                            return;
                                        }
                                        // Each CDN switch is logged with the failed and next URLs
                                        // and the playback flag as 1 or 0.
                                        EventTracker2.logEvent(LiveStatEvents.switchCdn, "courseID", "" + getRequestParams().courseId, "lessonID", "" + getRequestParams().lessonId, "whether_playback", whetherPlayback ? "1" : "0", "failUrl", failUrl, "nextUrl", nextUrl);
                                    }

                                    @Override
                                    public void onDownloadComplete() {

                                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49607, new Class[0], Void.TYPE).isSupported) {
                                            return;
                                        }
                                        super.onDownloadComplete();
                                        onDownloadEvent(DownLoadEvent.OnDownComplete, null);
                                    }

                                    @Override
                                    public void onDownloadStatistics(Map<String, String> map) {

                                        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 49608, new Class[]{Map.class}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        super.onDownloadStatistics(map);
                                        String tasksJson = map.get("tasks");
                                        String statisticJson = map.get("statistic");
                                        String totalLength = map.get("downLoadTotalLength");
                                        // Long.parseLong throws NumberFormatException for a
                                        // missing or non-numeric value, null included, so
                                        // coursewareSize then falls back to 0.
                                        try {
                                            coursewareSize = Long.parseLong(totalLength);
                                        } catch (NumberFormatException e) {
                                            logger.e(logTag, "真实下载大小为为空" + totalLength);
                                            coursewareSize = 0L;
                                        }
                                        // Both lists are parsed from JSON strings in the map and
                                        // feed the per-type size tally that reportSizes later
                                        // sends.
                                        List taskList = (List) GsonUtils.fromJson(tasksJson, new TypeToken<List<TaskInfo>>() {}.getType());
                                        List statisticList = (List) GsonUtils.fromJson(statisticJson, new TypeToken<List<DownloadStatistic>>() {}.getType());
                                        progressHelper.recordDownloadSizes(taskList, statisticList);
                                    }

                                });
                                // A full download passes the split support flag from
                                // isSliceSupported; a slice download instead needs a non-empty
                                // sliceList.
                                if (!sliceDownload) {
                                    logger.e(logTag, "开始全量下载");
                                    PreDownloadFacade.getController().startDownload(getRequestParams().lessonId, getRequestParams().courseId, resourceList, forceRedownload, getRequestParams().totalResourceSize, isSliceSupported());
                                } else {
                                    logger.e(logTag, "开始切片下载");
                                    // An empty slice list shows the download error page and
                                    // reports SubPackageNull with a failed result before any
                                    // download starts.
                                    if (sliceList == null || sliceList.isEmpty()) {
                                        logger.e(logTag, "切片包为空,显示错误页 ");
                                        DebugLog.debug("切片包list为空");
                                        downLoadView.showDownError();
                                        String launchResultNull = RoomEntryGuardAndroid.buildLaunchResult(
                                                false,
                                                ResultCode.SubPackageNull.getValue(),
                                                "SubService4 launched successfully（分包资源为空）"
                                        );
                                        RoomEntryGuardAndroid.notifyLaunchResult(serviceName, launchResultNull);
                                        return;
                                    }
                                    PreDownloadFacade.getController().startSliceDownload(getRequestParams().lessonId, getRequestParams().courseId, resourceList, sliceList, forceRedownload, getRequestParams().totalResourceSize);
                                }
                                // Runs for both modes once the download has been started: the view
                                // moves to DOWNLOAD, the reported-error flag is cleared so the
                                // first failure of this run is reported, and a starting error code
                                // is derived from resourceList.
                                downLoadView.setStep(DownloadStep.DOWNLOAD);
                                setErrorReported(false);
                                String errorString = errorParser.getErrorCodeFromList(resourceList);
                                downLoadView.setErrorCode(errorString);
                            }
                        });
                        return 42;
                    }

                    @Override
                    public int stop(String name) {

                        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 49596, new Class[]{String.class}, Integer.TYPE);
                        if (patchResult.isSupported) {
                            return (Integer) patchResult.result;
                        }
                        logger.e(logTag, "RoomEntryGuard stop callback: " + serviceName + ": " + name);
                        return 0;
                    }
                });
        logger.e(logTag, "Register service result: " + serviceName + ": " + register);
    }

    /**
     * Registers the task step. Its posted work runs startTasks and then marks the download
     * complete and reports sizes and tracking. The step's result comes from the startTasks
     * callback, or is an InstallError when the page is already destroyed.
     */
    private void registerInitTaskService(int index) {
        if (PatchProxy.proxy(new Object[]{index}, this, changeQuickRedirect, false, 49571, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int serviceIndex = index + 1;
        final String serviceName = "guard_service_" + serviceIndex;
        int register = RoomEntryGuardAndroid.registerService(
                RoomEntryGuardAndroid.createServiceConfig(
                        serviceName, serviceIndex, 1, index, 0, String.format("%s_extra", serviceName)),
                new RoomEntryGuardCallbackDefine() {
                    @Override
                    public int prepare(String name) {

                        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 49609, new Class[]{String.class}, Integer.TYPE);
                        if (patchResult.isSupported) {
                            return (Integer) patchResult.result;
                        }
                        logger.e(logTag, "RoomEntryGuard prepare callback: " + serviceName + ": " + name);
                        return 0;
                    }

                    @Override
                    public int launch(final String name, long durationToFail) {

                        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{name, new Long(durationToFail)}, this, changeQuickRedirect, false, 49610, new Class[]{String.class, Long.TYPE}, Integer.TYPE);
                        if (patchResult.isSupported) {
                            return (Integer) patchResult.result;
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49612, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                logLaunchThread(serviceName);
                                logger.e(logTag, "RoomEntryGuard launch callback: " + serviceName + ": " + name);
                                // A destroyed page fails this step with InstallError before any
                                // task is created.
                                if (isDestroyed) {
                                    // 页面已销毁，不再执行任务
                                    String serviceLaunchResult = RoomEntryGuardAndroid.buildLaunchResult(
                                            false,
                                            ResultCode.InstallError.getValue(),
                                            "SubService5 launched failed（任务集合执行失败）"
                                    );
                                    if (guardLogManager != null) {
                                        guardLogManager.guardEvent(GuardLogger.GuardStep.Ser5, false, "任务集合执行失败,页面已经销毁了");
                                    }
                                    RoomEntryGuardAndroid.notifyLaunchResult(serviceName, serviceLaunchResult);
                                    return;
                                }
                                // The callback result maps to the guard result of this step, and
                                // it may arrive later, after the lines below have run.
                                startTasks(new Callback<Integer>() {
                                    @Override
                                    public void callback(Integer result) {

                                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 49614, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        handleResult(result);
                                    }

                                    public void handleResult(Integer result) {

                                        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 49613, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        // 1 is the success value from onAllFinished; 0 from
                                        // onTaskFailed, or any other value, fails the step with
                                        // InstallError.
                                        if (result == 1) {
                                            String launchResultSuccess = RoomEntryGuardAndroid.buildLaunchResult(
                                                    true, // 表示manager 成功拉起service
                                                    ResultCode.Success.getValue(),
                                                    "SubService5 launched successfully（guardInitTask）"
                                            );
                                            if (guardLogManager != null) {
                                                guardLogManager.guardEvent(GuardLogger.GuardStep.Ser5, true, "");
                                            }
                                            RoomEntryGuardAndroid.notifyLaunchResult(serviceName, launchResultSuccess);
                                        } else {
                                            String launchResult = RoomEntryGuardAndroid.buildLaunchResult(
                                                    false,
                                                    ResultCode.InstallError.getValue(),
                                                    "SubService5 launched failed（任务集合执行失败）"
                                            );
                                            if (guardLogManager != null) {
                                                guardLogManager.guardEvent(GuardLogger.GuardStep.Ser5, false, "任务集合执行失败");
                                            }
                                            RoomEntryGuardAndroid.notifyLaunchResult(serviceName, launchResult);
                                        }
                                    }
                                });
                                // startTasks has just created taskManager, which this call needs;
                                // the manager hears OnComplete before isDownloadComplete is set on
                                // the next line.
                                taskManager.notifyDownloadStatus(DownLoadEvent.OnComplete, null);
                                isDownloadComplete = true;
                                // Errors from size reporting are caught and logged so that they do
                                // not stop the tracking calls that follow.
                                try {
                                    progressHelper.reportSizes();
                                } catch (Exception e) {
                                    logger.e(logTag, "errorInfo: " + e);
                                }
                                JumpTracker.trackStep(roomParams.lessonId, JumpStep.DOWN_END);
                                JumpTracker.trackProperty(roomParams.lessonId, RoomProperty.TOTAL_REAL_SIZE, "" + (int) coursewareSize);
                            }
                        });
                        return 42;
                    }

                    @Override
                    public int stop(String name) {

                        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 49611, new Class[]{String.class}, Integer.TYPE);
                        if (patchResult.isSupported) {
                            return (Integer) patchResult.result;
                        }
                        logger.e(logTag, "RoomEntryGuard stop callback: " + serviceName + ": " + name);
                        return 0;
                    }
                });
        logger.e(logTag, "Register service result: " + serviceName + ": " + register);
    }

    /**
     * Registers the last step: it enters the room through onAllDownloadsComplete, reports success,
     * and flushes and drops the guard logger so that the next sequence creates a new one.
     */
    private void registerEndDownloadService(int index) {
        if (PatchProxy.proxy(new Object[]{index}, this, changeQuickRedirect, false, 49572, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int serviceIndex = index + 1;
        final String serviceName = "guard_service_" + serviceIndex;
        int register = RoomEntryGuardAndroid.registerService(
                RoomEntryGuardAndroid.createServiceConfig(
                        serviceName, serviceIndex, 1, index, 0, String.format("%s_extra", serviceName)),
                new RoomEntryGuardCallbackDefine() {
                    @Override
                    public int prepare(String name) {

                        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 49615, new Class[]{String.class}, Integer.TYPE);
                        if (patchResult.isSupported) {
                            return (Integer) patchResult.result;
                        }
                        logger.e(logTag, "RoomEntryGuard prepare callback: " + serviceName + ": " + name);
                        return 0;
                    }

                    @Override
                    public int launch(final String name, long durationToFail) {

                        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{name, new Long(durationToFail)}, this, changeQuickRedirect, false, 49616, new Class[]{String.class, Long.TYPE}, Integer.TYPE);
                        if (patchResult.isSupported) {
                            return (Integer) patchResult.result;
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49618, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                logLaunchThread(serviceName);
                                logger.e(logTag, "RoomEntryGuard launch callback: " + serviceName + ": " + name);
                                // With a destroyed page, this step only logs the guard event and
                                // sends no launch result.
                                if (isDestroyed) {
                                    // 页面已销毁，不再进教室
                                    if (guardLogManager != null) {
                                        guardLogManager.guardEvent(GuardLogger.GuardStep.Ser6, false, "页面已经销毁");
                                    }
                                    return;
                                }
                                // onAllDownloadsComplete returns no status, so success is reported
                                // here even when it stops at a request error or a duplicate entry.
                                onAllDownloadsComplete();
                                String serviceLaunchResult = RoomEntryGuardAndroid.buildLaunchResult(
                                        true, // 表示manager 成功拉起service
                                        ResultCode.Success.getValue(),
                                        "SubService6 launched successfully（guardEndDownLoad）"
                                );
                                if (guardLogManager != null) {
                                    guardLogManager.guardEvent(GuardLogger.GuardStep.Ser6, true, "");

                                    guardLogManager.flush();
                                    // Cleared after flushing, so runGuardSequence creates a new
                                    // logger on its next call.
                                    guardLogManager = null;
                                }
                                RoomEntryGuardAndroid.notifyLaunchResult(serviceName, serviceLaunchResult);
                            }
                        });
                        return 42;
                    }

                    @Override
                    public int stop(String name) {

                        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 49617, new Class[]{String.class}, Integer.TYPE);
                        if (patchResult.isSupported) {
                            return (Integer) patchResult.result;
                        }
                        logger.e(logTag, "RoomEntryGuard stop callback: " + serviceName + ": " + name);
                        return 0;
                    }
                });
        logger.e(logTag, "Register service result: " + serviceName + ": " + register);
    }

    /**
     * Chooses the early services in runGuardSequence: common adds the disk check and the resource
     * rebuild, retry adds only the rebuild, and agree adds neither.
     */
    public enum EntryAction {
        common, // 打开教室
        retry, // 重试
        /**
         * Passed by startDownLoad, so it starts the sequence at the network check.
         */
        agree;

        public static ChangeQuickRedirect changeQuickRedirect;
    }


    /**
     * Logs whether a launch body runs on the main thread by comparing the current thread with the
     * main looper's thread.
     */
    private void logLaunchThread(String service) {
        if (PatchProxy.proxy(new Object[]{service}, this, changeQuickRedirect, false, 49573, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The launch bodies are posted through mainHandler, which uses the main looper, so the
        // main-thread message is the one expected here.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            logger.e(logTag, "RoomEntryGuard launch callback: " + service + ": 主线程执行任务");
        } else {
            logger.e(logTag, "RoomEntryGuard launch callback: " + service + ": 异步线程执行任务");
        }
    }
}
