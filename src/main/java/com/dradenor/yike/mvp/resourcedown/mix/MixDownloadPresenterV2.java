/*
 * Runs the mixed-live download page. After a storage check, it either skips the download on an
 * offline-cache hit or rebuilds the resource and lecture lists and starts the base download. In
 * both cases it starts a set of parallel tasks through a DownloadTaskManager. The flags
 * isDownloadComplete and isTaskComplete are shared by the download event path and the task
 * callback, and whichever side finishes second calls enterClassroomIfReady. That method builds the
 * room init data, applies page-recovery data on a cache miss, and hands off to
 * MixRoomPageDispatcher once per run.
 */
package com.dradenor.yike.mvp.resourcedown.mix;

import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.model.v1.Init;
import com.baidu.homework.common.net.model.v1.PageRecovery;
import com.baidu.homework.download.base.event.DownLoadEvent;
import com.baidu.homework.livecommon.baseroom.enterroom.statistics.EnterRoomStatistics;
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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.cache.KeyValueStore;
import com.syronix.common.logger.Logger;
import com.syronix.down.control.strategy.TaskInfo;
import com.dradenor.yike.mvp.data.DataAdaptUtil;
import com.dradenor.yike.mvp.dispatch.MixRoomPageDispatcher;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.ppt.manager.PptPluginManager;
import com.dradenor.yike.mvp.resourcedown.DownLoadBasePresenter;
import com.dradenor.yike.mvp.resourcedown.path.DownloadInfo;
import com.dradenor.yike.mvp.resourcedown.path.DownloadResourceUtil;
import com.dradenor.yike.mvp.resourcedown.download.type.path.DownPathConfigBuilder;
import com.dradenor.yike.mvp.resourcedown.download.ui.view.DownloadEventDispatcher;
import com.dradenor.yike.mvp.resourcedown.live.PageRecoveryCache;
import com.dradenor.yike.mvp.resourcedown.util.GrayReleaseUtil;
import com.dradenor.yike.mvp.util.ViewModeResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 混直下载页 Presenter：并行执行资源下载与任务，二者都完成后进入教室
 */
public class MixDownloadPresenterV2 extends DownLoadBasePresenter<RoomEnterArgs> {

    /**
     * Redirect consulted through PatchProxy at the top of every method. When the proxy result
     * reports isSupported, the method returns at once without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static Logger logger = new Logger("MixDownNew", true);
    /**
     * Set from getRequestParams in initDownLoad and set to null in onDestroy. Most methods read it
     * without a null check, so they only work between those two points.
     */
    private RoomEnterArgs roomData;
    /**
     * Produced by DataAdaptUtil.transFormHxRoomData and passed to the page dispatcher. Its cantalk
     * field is overwritten from the page-recovery signal on a cache miss.
     */
    private Init roomInitData;

    /**
     * Set when OnComplete arrives, or directly on an offline-cache hit. Together with
     * isTaskComplete it decides which side triggers entry.
     */
    private boolean isDownloadComplete = false;
    /**
     * Set by onAllFinished. It is reset in prepareDownload and whenever startTasks replaces an
     * existing manager, so each run starts with the task side marked unfinished.
     */
    private boolean isTaskComplete = false;

    // 用于任务分发和管理
    private DownloadTaskManager taskManager;
    /**
     * All four tasks are recreated on every startTasks call, and the mix-screen check and the
     * cache hit decide which are queued. pageRecoveryTask is also read later for its enter-room
     * result.
     */
    private ImageSourceTask resourceTask;
    private SourceDownloadTask coursewareTask;
    private EnterRoomTask pageRecoveryTask;
    private MixScreenTask liveLectureTask;

    /**
     * Keeps the dispatcher hand-off to one call until reset. It is cleared in startDownLoad and
     * onDestroy, and set only after every check in enterClassroomIfReady passes.
     */
    private boolean hasEnteredClassroom;
    /**
     * Counts every call of enterClassroomIfReady, including those rejected by the guard. Its only
     * use is the log line there.
     */
    private int completeCount;

    // 资源类型统计助手
    private ResourceTypeHelper statistics;

    /**
     * Only tags the lesson with the NEW_DOWN property and creates the size statistics helper from
     * the same request parameters; no download or check starts here.
     */
    public MixDownloadPresenterV2(
            RoomEnterArgs requestParams,
            FrameLayout parentView) {
        super(requestParams, parentView);
        JumpTracker.setProperty(requestParams.lessonId, RoomProperty.NEW_DOWN, "1");
        statistics = new ResourceTypeHelper(requestParams);
    }

    /**
     * If the args or their preloadInfo are missing, it shows a toast, logs the error and finishes
     * the activity. Otherwise the space check runs first and the flow continues in its callback.
     * prepareDownload is scheduled through activity.postDelayed rather than called directly, so
     * the page-loaded report at the end of this method is made before it.
     */
    @Override
    public void initDownLoad() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 49542, new Class[]{}, Void.TYPE).isSupported) {
           return;
        }
        PptPluginManager.getInstance().reset();
        this.roomData = getRequestParams();
        if (roomData == null || roomData.preloadInfo == null) {
            ToastUtil.showToast("数据异常,请重新进入");
            EnterRoomStatistics.logError("数据异常,请重新进入");
            activity.finish();
            return;
        }

        // 空间清理
        float space = roomData.preloadInfo.getAllDownZipSize() == 0 ? 50 : roomData.preloadInfo.getAllDownZipSize();//默认50
        // The server total is only stored as a tracking property. The space check uses the zip
        // size instead.
        long serverSpace = roomData.preloadInfo.serverTotalResourceSize;
        JumpTracker.setProperty(roomData.lessonId, RoomProperty.TOTAL_SIZE, serverSpace + "");

        // The space requested is the preloadInfo zip size, or 50 when that size is 0. For example,
        // a reported 0 asks for 50 and a reported 120 asks for 120.
        downLoadController.checkSpaceAndClean(space, new Callback() {
            public void onSpaceChecked(Integer spaceResult) {
                if (PatchProxy.proxy(new Object[]{spaceResult}, this, changeQuickRedirect, false, 49553, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A result of 3 ends the flow here: no skin lookup, no loading view and no
                // download are started.
                if (spaceResult == 3)
                    return;
                EnterRoomStatistics.log("checkSpaceAndClean callback执行 type=" + spaceResult);
                // Looks for skin packages already on disk. For each valid item, a source of type
                // 12 or 15 with a non-empty URL is checked at the skin directory plus its digest.
                // If the file exists, its path is stored under TYPE_PRE_SKIN_PATH for type 12 or
                // TYPE_PRE_CURRENCY_SKIN_PATH for type 15. A missing file leaves any earlier
                // stored value untouched.
                for (RoomDownInfoList.RoomDownInfo item : roomData.preloadInfo.getValidInfoList()) {
                    if (item.sourceList != null && item.sourceList.size() > 0) {
                        for (SourceListItem source : item.sourceList) {
                            if ((source.sourceType == 12) || (source.sourceType == 15)) {
                                if (!TextUtils.isEmpty(source.url)) {
                                    DownPathConfigBuilder builder = new DownPathConfigBuilder();
                                    builder.appendDownOrUnzip(false);
                                    builder.appendSkinPre();
                                    builder.ensureDirectory();
                                    String resSkinPath = builder.getPath() + File.separator + source.digest;
                                    File skinFile = new File(resSkinPath);
                                    String skinKey = source.sourceType == 12 ? "TYPE_PRE_SKIN_PATH" : "TYPE_PRE_CURRENCY_SKIN_PATH";
                                    if (skinFile.exists()) {
                                        Log.e("changeSkin", "pre skin exit");
                                        KeyValueStore.putString(skinKey, resSkinPath);
                                    }
                                }
                            }
                        }
                    }
                }

                downLoadView.showLoading(false);

                // Picks the delay before prepareDownload: 200 when the space result is 2,
                // otherwise 100, and 0 on an offline-cache hit. For example, result 2 with no
                // cache hit waits 200, and result 2 with a hit waits 0.
                long preDelay = spaceResult == 2 ? 200 : 100;
                // 如果命中了离线缓存逻辑,不需要延迟立即执行loadData
                long currentDelay = OfflineCacheHolder.Companion.getInstance().isCacheHit() ? 0 : preDelay;

                activity.postDelayed(new Runnable() {
                    public void run() {
                        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 49555, new Class[]{}, Void.TYPE).isSupported) {
                            return;
                        }
                        prepareDownload();
                    }
                }, currentDelay);
            }

            // The interface delivers an Object, which is cast to Integer and routed to
            // onSpaceChecked. A result of any other type would throw ClassCastException.
            @Override
            public void callback(Object result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 49554, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onSpaceChecked((Integer) result);
            }
        });

        // 上报 downloadPageLoaded
        StepInfo stepInfo = StepInfoCache.getInstance().getValue(roomData.courseId, roomData.lessonId);
        // The page-loaded event is sent only when a StepInfo is cached for this course and lesson.
        // download_type is 1 when the lecture switch is on and 0 otherwise. whether_playback comes
        // from whetherPlayback and the step's mix-room flag.
        if (stepInfo != null) {
            String traceId = stepInfo.getTraceId();
            int whether_playback_resolved = ViewModeResolver.INSTANCE.resolveMode(whetherPlayback, stepInfo.isMixRoom());
            int lecture = roomData.preloadInfo.getLectureSwitch() ? 1 : 0;
            String isNewClass = AiConfig.isNewClassInStep() ? "1" : "0";
            EventTracker2.report(LiveStatEvents.downloadPageLoaded, new String[]{
                    "courseID", roomData.courseId + "",
                    "lessonID", roomData.lessonId + "",
                    "whether_playback", String.valueOf(whether_playback_resolved),
                    "download_type", lecture + "",
                    "traceID", traceId,
                    "isNewClassInStep", isNewClass});
        }
    }

    /**
     * Resets both completion flags, then takes one of two paths. On an offline-cache hit nothing
     * is downloaded: progress jumps to 95, tasks start, and a synthetic OnComplete is fed through
     * onDownloadEvent so the normal completion logic runs. On a miss, the lists and switches are
     * rebuilt from preloadInfo and startDownLoad begins the real download. setDownLoading(true)
     * re-enters here to restart the whole flow.
     */
    private void prepareDownload() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 49543, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        JumpTracker.recordStep(roomData.lessonId, JumpStep.DOWN_START);
        EnterRoomStatistics.log("loadData执行");

        isDownloadComplete = false;
        isTaskComplete = false;
        // 重置状态
        logger.e("MixDownloadPresenterV2", "preDownload, 重置状态");
        // 检查是否命中缓存
        if (OfflineCacheHolder.Companion.getInstance().isCacheHit()) {
            // 命中缓存，直接完成下载流程
            logger.e("MixDownloadPresenterV2", "preDownload, 离线缓存逻辑 isDownloadComplete = true");
            if (downLoadView != null) {
                downLoadView.setProgress(95);
            }
            // Passing false only reports downloadSuccess and sets the REQUEST step. true would
            // call prepareDownload again from inside itself.
            setDownLoading(false);
            // The order matters: onDownloadEvent returns early while taskManager is null, so the
            // manager must exist before the synthetic OnComplete below. Setting isDownloadComplete
            // first also lets an onAllFinished that fires during startTasks skip entry safely,
            // because the later OnComplete then finds isTaskComplete true and enters.
            startTasks();
            isDownloadComplete = true;
            onDownloadEvent(DownLoadEvent.OnComplete, null);
            return;
        } else {
            // 初始化下载数据
            if (resourceList != null) {
                resourceList.clear();
            }
            // Split mode is registered for this lesson in DownloadResourceUtil before the lists
            // are built. With split on, resourceList comes from createSplitData and the split
            // total size is copied onto roomData. With split off, createData builds the full list.
            DownloadResourceUtil.setSplitConfigEnabled(roomData.lessonId, roomData.preloadInfo.resourceSplitConfig);
            logger.e("MixDownloadPresenterV2", "是否开启资源分包：" + roomData.preloadInfo.resourceSplitConfig);
            if (roomData.preloadInfo.resourceSplitConfig) { // 开启资源分包
                resourceList = DownloadInfo.createSplitData(roomData.preloadInfo);
                roomData.splitTotalResourceSize = roomData.preloadInfo.serverSplitTotalResourceSize;
            } else { // 关闭资源分包
                resourceList = DownloadInfo.createData(roomData.preloadInfo, true);
            }
            // Lecture slices are built in both modes. sliceDownload follows the lecture switch,
            // and forceRedownload is on only when coursewareCdnUrlListSwitch equals 1.
            sliceList = DownloadInfo.createLectureData(roomData.preloadInfo);
            sliceDownload = roomData.preloadInfo.getLectureSwitch();
            forceRedownload = roomData.preloadInfo.coursewareCdnUrlListSwitch == 1;

            logger.e("MixDownloadPresenterV2", "preDownload, 开始下载");
            startDownLoad();
        }
    }

    /**
     * In a test environment, GrayReleaseUtil may show a warning dialog instead, and then neither
     * the base download nor the tasks start. Otherwise the entry guard is cleared, and the base
     * download starts before the parallel tasks.
     */
    @Override
    public void startDownLoad() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 49544, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (GrayReleaseUtil.isTestEnvironment() && GrayReleaseUtil.shouldShowWarning(resourceList)) {
            GrayReleaseUtil.showWarningDialog(activity);
            return;  // 不执行开始下载
        }

        hasEnteredClassroom = false;
        super.startDownLoad();

        startTasks();
    }

    /**
     * Reports sizes, releases any existing manager, then queues tasks by room type. A mix-screen
     * room gets only the enter-room task on a cache miss and an empty list on a hit. Other rooms
     * always get the image-source and lecture tasks, plus the courseware and enter-room tasks on a
     * miss.
     */
    private void startTasks() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 49545, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        statistics.reportSizes();

        // 确保清理之前的任务
        if (taskManager != null) {
            logger.e("MixDownloadPresenterV2", "初始化任务，需要release,isTaskComplete=" + isTaskComplete);
            isTaskComplete = false;
            taskManager.release();
            taskManager = null;
        }

        resourceTask = new ImageSourceTask(roomData);
        coursewareTask = new SourceDownloadTask(roomData);
        pageRecoveryTask = new EnterRoomTask(roomData);
        liveLectureTask = new MixScreenTask(roomData);

        List<DownloadTask> taskInfoList = new ArrayList<>();
        
        if (RoomData.isMixScreen(roomData.courseId, roomData.lessonId)) {
            if (!OfflineCacheHolder.Companion.getInstance().isCacheHit()) {
                taskInfoList.add(pageRecoveryTask);
            }
        } else {
            // 根据是否命中缓存，动态构建任务列表
            if (OfflineCacheHolder.Companion.getInstance().isCacheHit()) { // 离线缓存
                taskInfoList.add(resourceTask);
                taskInfoList.add(liveLectureTask);
            } else { // 正常逻辑，添加所有任务
                taskInfoList.add(resourceTask);
                taskInfoList.add(liveLectureTask);
                taskInfoList.add(coursewareTask);
                taskInfoList.add(pageRecoveryTask);
            }
        }

        logger.e("MixDownloadPresenterV2", "任务列表 = " + taskInfoList);
        taskManager = new DownloadTaskManager(taskInfoList, new DownloadTaskManager.TaskCallback() {
            // Repeated calls are ignored once isTaskComplete is set. Entry happens here only if
            // the download side already finished; otherwise the later OnComplete event triggers
            // it.
            @Override
            public void onAllFinished() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 49556, new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }
                if (isTaskComplete) {
                    logger.e("MixDownloadPresenterV2", "任务状态已经同步，isTaskComplete=" + isTaskComplete);
                    return;
                }
                isTaskComplete = true;
                logger.e("MixDownloadPresenterV2", "任务完成，isDownloadComplete = " + isDownloadComplete);
                if (isDownloadComplete) {
                    enterClassroomIfReady();
                }
            }

            // A failing enter-room task shows a request error, and any other task shows a download
            // error. The manager is then released, and both flags stay as they were.
            @Override
            public void onTaskFailed(DownloadTask taskInfo, String code) {
                if (PatchProxy.proxy(new Object[]{taskInfo, code}, this, changeQuickRedirect, false, 49557, new Class[]{DownloadTask.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                logger.e("MixDownloadPresenterV2", "任务失败，清理任务，taskInfo = " + taskInfo + ", failMsg = " + code);
                if (taskInfo instanceof EnterRoomTask) {
                    downLoadView.showRequestError();
                } else {
                    downLoadView.showDownError();
                }
                taskManager.release();
            }
        });
        // The manager is assigned before continueExecute starts it, so callbacks fired during
        // execution, such as onTaskFailed calling release, find taskManager set.
        taskManager.continueExecute();
    }

    /**
     * Every event goes to the base class first. The rest runs only while a task manager exists,
     * which forwards the event to the queued tasks through notifyDownloadStatus.
     */
    @Override
    public void onDownloadEvent(DownLoadEvent event, TaskInfo taskInfo) {
        if (PatchProxy.proxy(new Object[]{event, taskInfo}, this, changeQuickRedirect, false, 49546, new Class[]{DownLoadEvent.class, TaskInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onDownloadEvent(event, taskInfo);

        if (taskManager == null) {
            return;
        }

        // 任务分发
        taskManager.notifyDownloadStatus(event, taskInfo);

        // 开关打开时，打印解压后的 sub 文件名
        if (event == DownLoadEvent.UnzipSuccess && AppSwitchConfig.getConfig(AppSwitchKeys.ConfigKey.printUnzipSubFile).match == 1) {
            // Child names are printed only when the printUnzipSubFile switch matches 1 and the
            // task's file type is 2.
            if (taskInfo != null && taskInfo.getFileType() == 2) {
                printSubFileNames(taskInfo.getUnzipPath());
            }
        }

        // Each successful file adds its size to the statistics helper, and the totals are reported
        // again on OnComplete.
        if (event == DownLoadEvent.OnDownSuccess) {
            statistics.recordDownloadSize(taskInfo);
        }

        // 下载完成，满足条件时进入教室
        if (event == DownLoadEvent.OnComplete) {
            // Records the end step and the real size, with coursewareSize truncated to int, so
            // 12.9 is stored as 12. It then marks the download side done and enters only if the
            // tasks already finished.
            statistics.reportSizes();
            JumpTracker.recordStep(roomData.lessonId, JumpStep.DOWN_END);
            JumpTracker.setProperty(roomData.lessonId, RoomProperty.TOTAL_REAL_SIZE, (int) coursewareSize + "");
            isDownloadComplete = true;
            logger.e("MixDownloadPresenterV2", "下载完成，isTaskComplete = " + isTaskComplete);
            if (isTaskComplete) {
                enterClassroomIfReady();
            }
        }
    }

    /**
     * Each early return leaves hasEnteredClassroom false, so a later call can try again. A thrown
     * conversion exception is logged and does not stop the method. A null init data then shows a
     * request error instead of entering.
     */
    private void enterClassroomIfReady() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 49547, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        completeCount++;
        logger.e("MixDownloadPresenterV2", "下载和任务都完成，开始进教室,count:" + completeCount);
        // 防止重复调用，避免进直播间两次
        if (hasEnteredClassroom) {
            logger.e("MixDownloadPresenterV2", "已经开始进直播间了，避免重复调用");
            return;
        }
        try {
            roomInitData = DataAdaptUtil.transFormHxRoomData(roomData.courseId, roomData.lessonId);
        } catch (Exception e) {
            EnterRoomStatistics.logError("onResult Exception:" + e.getMessage());
            e.printStackTrace();
        }
        if (roomInitData == null) {
            downLoadView.showRequestError();
            return;
        }
        // Full progress is shown as soon as init data exists. On a cache miss, the enter-room
        // task's result and its signalrestore must both be present, or a request error is shown
        // and the page stays.
        downLoadView.setProgress(100);

        // 处理页面恢复数据
        if (!OfflineCacheHolder.Companion.getInstance().isCacheHit()) {
            // 判空
            if (pageRecoveryTask.getEnterRoomEnter() == null || pageRecoveryTask.getEnterRoomEnter().signalrestore == null) {
                downLoadView.showRequestError();
                return;
            }
            // canTalk is copied onto the init data. The signal is then serialized to JSON and
            // parsed back as PageRecovery, so fields with matching names carry over into
            // PageRecoveryCache.
            Signalrestore signal = pageRecoveryTask.getEnterRoomEnter().signalrestore;
            // 判断是否可以讲话
            roomInitData.cantalk = signal.featureStatus.canTalk;
            String recoveryJson = JsonUtil.getGson().toJson(signal);
            PageRecoveryCache.cache(JsonUtil.getGson().fromJson(recoveryJson, PageRecovery.class));
            EnterRoomStatistics.log("调用downloadPageNextGo");
        }

        // Set just before the dispatcher call, after every check has passed.
        hasEnteredClassroom = true;
        MixRoomPageDispatcher.getInstance().downloadPageNextGo(activity, roomData, roomInitData, downLoadView);
    }

    /**
     * Reports downloadSuccess with the cached StepInfo and moves the view to the REQUEST step.
     * Only isClick true reruns prepareDownload, which resets both flags and starts the whole flow
     * again.
     */
    @Override
    public void setDownLoading(boolean isClick) {
        if (PatchProxy.proxy(new Object[]{new Byte(isClick ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49548, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        StepInfo stepInfo = StepInfoCache.getInstance().getValue(roomData.courseId, roomData.lessonId);
        reportDownloadStats(LiveStatEvents.downloadSuccess, stepInfo);
        downLoadView.setStep(DownloadEventDispatcher.DownloadStep.REQUEST);
        if (isClick) {
            prepareDownload();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 49549, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Base teardown runs first, then the manager is released and the entry state cleared.
        // After this, methods that read roomData without a check, such as prepareDownload, would
        // throw NullPointerException.
        super.onDestroy();
        if (taskManager != null) {
            logger.e("MixDownloadPresenterV2", "onDestroy，manager release");
            taskManager.release();
            taskManager = null;
        }
        roomData = null;
        hasEnteredClassroom = false;
        completeCount = 0;
    }

    @Override
    public boolean isSliceSupported() {
        // True only when preloadInfo exists and resource splitting is on. The null checks keep it
        // callable after onDestroy.
        return roomData != null && roomData.preloadInfo != null && roomData.preloadInfo.resourceSplitConfig;
    }

    /**
     * 打印指定路径下的子文件名称
     *
     * @param path 目录或文件路径
     */
    private void printSubFileNames(String path) {
        if (PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 49550, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null or empty path is ignored without logging.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        logger.d("MixDownloadPresenterV2", "printSubFileNameByPath:" + path);
        // Logs one of four outcomes at debug level. For a directory, the direct children's names
        // are joined, each followed by a comma, so children a and b print "a,b,". A directory with
        // no children, or with listFiles returning null, logs that there are none. A plain file or
        // a missing path each log their own message.
        File fileUploadDir = new File(path);
        if (fileUploadDir.exists()) {
            if (fileUploadDir.isDirectory()) {
                File[] files = fileUploadDir.listFiles();
                if (files != null && files.length != 0) {
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < files.length; i++) {
                        sb.append(files[i].getName() + ",");
                    }
                    logger.d("MixDownloadPresenterV2", "子文件包含:" + sb.toString());
                } else {
                    logger.d("MixDownloadPresenterV2", "没有子文件");
                }
            } else {
                logger.d("MixDownloadPresenterV2", "路径是一个文件，文件存在");
            }
        } else {
            logger.d("MixDownloadPresenterV2", "文件或者目录不存在");
        }
    }
}
