/*
 * Runs the pre-class download screen for a live room and then asks to enter the classroom.
 * initDownLoad checks the entry params and free space, after which prepareDownloadData builds the
 * resource and slice lists and starts the inherited download. setDownLoading records success
 * stats, runs a decrypt step through TaskScheduler, and ends in requestClassroom.
 * LiveEnterRoomChecker makes the entry request and reports back through DownloadCallback, which
 * updates downLoadView. onDestroy releases the checker and installer and clears courseData, so
 * late callbacks stop.
 */
package com.dradenor.yike.mvp.resourcedown.live;

import android.widget.FrameLayout;

import com.baidu.homework.base.Callback;
import com.baidu.homework.livecommon.task.TaskScheduler;
import com.baidu.homework.livecommon.baseroom.flow.StepInfo;
import com.baidu.homework.livecommon.baseroom.flow.cache.StepInfoCache;
import com.baidu.homework.livecommon.config.AiConfig;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.ai.download.ModelManager;
import com.dradenor.yike.mvp.container.impl.cocos.CocosInstaller;
import com.dradenor.yike.mvp.container.util.ContainerLog;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.ppt.manager.PptPluginManager;
import com.dradenor.yike.mvp.resourcedown.DownLoadBasePresenter;
import com.dradenor.yike.mvp.resourcedown.DownLoadFragment;
import com.dradenor.yike.mvp.resourcedown.download.ui.view.DownloadEventDispatcher;
import com.dradenor.yike.mvp.resourcedown.path.DownloadInfo;
import com.dradenor.yike.mvp.resourcedown.path.DownloadPathHelper;
import com.dradenor.yike.mvp.resourcedown.path.LoadCallback;

public class DownLoadPresenter extends DownLoadBasePresenter<LiveRoomEntryParams> {

    public static ChangeQuickRedirect changeQuickRedirect;
    private LiveRoomEntryParams courseData;
    private LiveEnterRoomChecker connector;
    private CocosInstaller containerManager;

    /**
     * The checker gets an inner DownloadCallback so its results can reach this presenter's view
     * and isActive flag. Both helpers are released in onDestroy.
     */
    public DownLoadPresenter(LiveRoomEntryParams liveRoomEntryParams, FrameLayout rootView) {
        super(liveRoomEntryParams, rootView);
        connector = new LiveEnterRoomChecker(liveRoomEntryParams, new DownloadCallback());
        containerManager = new CocosInstaller(liveRoomEntryParams.activity);
    }


    @Override
    public void initDownLoad() {
        // As in every method here, if the redirect in changeQuickRedirect handles the call through
        // PatchProxy.proxy, the body is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49473, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        DownLoadFragment.logger.d("ERLog_down_presenter ", " 初始化数据 ");
        courseData = getRequestParams();
        // Runs before the null check, so the PPT plugin is initialized even when the screen then
        // closes.
        PptPluginManager.getInstance().init();
        // Without roomDownInfo nothing can be sized or downloaded, so the user is told to re-enter
        // and the activity finishes.
        if (courseData == null || courseData.roomDownInfo == null) {
            ToastUtil.show("数据异常,请重新进入");
            activity.finish();
            return;
        }
        float roomSize = courseData.roomDownInfo.getAllDownZipSize();
        // A positive server total overrides the local zip sum after dividing by 1024; for example,
        // 204800 gives 200.0. Zero or a negative value keeps getAllDownZipSize().
        if (courseData.roomDownInfo.serverTotalResourceSize > 0) {
            DownLoadFragment.logger.d("ERLog_down_presenter ",
                    "服务器大小为：" + courseData.roomDownInfo.serverTotalResourceSize);
            roomSize = (float) (courseData.roomDownInfo.serverTotalResourceSize / 1024.0);
        }
        downLoadController.checkSpaceAndClean(roomSize, new Callback<Integer>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Integer status) {
                if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 49481,
                        new Class[]{Integer.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Status 3 ends the flow here with no download started. Any other status hides the
                // loading view and starts preparation after 200 ms for status 2, or after 100 ms
                // otherwise.
                if (status == 3) {
                    return;
                }
                downLoadView.showLoading(false);
                long delay = status == 2 ? 200L : 100L;
                activity.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49483, new Class[0],
                                Void.TYPE).isSupported) {
                            return;
                        }
                        prepareDownloadData();
                    }
                }, delay);
            }
        });
        // This flag and the tracking below run right after checkSpaceAndClean is called, whatever
        // status its callback gets, including 3.
        whetherPlayback = false;

        // traceID stays empty when no StepInfo is cached for this course and lesson.
        StepInfo stepInfo = StepInfoCache.getInstance().getValue(courseData.courseId, courseData.lessonId);
        String traceID = "";
        if (stepInfo != null) {
            traceID = stepInfo.getTraceId();
        }

        int isDownloadPPT = courseData.roomDownInfo.getLectureSwitch() ? 1 : 0;//是否切片下载

        String isNewClassInStep = AiConfig.isNewClassInStep() ? "1" : "0";
        EventTracker2.trackWithArgs(LiveStatEvents.downloadPageLoaded,
                "courseID", courseData.courseId + "",
                "lessonID", courseData.lessonId + "",
                "whether_playback", "0",
                "download_type", isDownloadPPT + "", "traceID", traceID, "isNewClassInStep", isNewClassInStep);
    }

    public void prepareDownloadData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49474, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // With no valid resources there is nothing to fetch. Progress jumps to 95, and
        // setDownLoading goes straight to the success report and classroom request.
        if (courseData.roomDownInfo.getValidInfoList().size() == 0) {
            if (downLoadView != null) {
                downLoadView.setProgress(95);
            }
            setDownLoading(false);
            return;
        }
        // Clears the old list object before the reference is replaced, so anything still holding
        // that list sees it empty.
        if (resourceList != null) {
            resourceList.clear();
        }
        resourceList = DownloadInfo.
                createData(courseData.roomDownInfo, ContainerLog.getContainerConfig(courseData.roomDownInfo));
        sliceList = DownloadInfo.createLectureData(courseData.roomDownInfo);
        // 是否支持切片
        sliceDownload = courseData.roomDownInfo.getLectureSwitch();
        // Forced re-download is set only when the switch is exactly 1; any other value leaves it
        // false.
        forceRedownload = courseData.roomDownInfo.coursewareCdnUrlListSwitch == 1;
        startDownLoad();
    }

    @Override
    public void setDownLoading(boolean isRetry) {
        if (PatchProxy.proxy(new Object[]{new Byte(isRetry ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 49475, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Elapsed time since downloadStartTime, reported as both duration and page_duration. For
        // example, a start 8000 ms ago gives 8000 in each.
        long speedTime = System.currentTimeMillis() - downloadStartTime;
        StepInfo stepInfo = StepInfoCache.getInstance().getValue(courseData.courseId, courseData.lessonId);
        String traceID = "";
        if (stepInfo != null) {
            traceID = stepInfo.getTraceId();
        }
        // Defaults to 0 when no StepInfo is cached, matching the empty traceID above.
        int isFirst = 0;
        if (stepInfo != null) {
            isFirst = stepInfo.getIsFirstEnterRoom();
        }
        String isNewClassInStep = AiConfig.isNewClassInStep() ? "1" : "0";
        EventTracker2.trackWithArgs(LiveStatEvents.downloadSuccess,
                "courseID", courseData.courseId + "", "lessonID", courseData.lessonId + "",
                "download_type", sliceDownload ? "1" : "0",//0表示缓存课件，1表示切片下载
                "courseware_size", courseData.roomDownInfo.getAllDownZipSize() + "",
                "duration", speedTime + "",
                "isFirst", isFirst + "",
                "number", resourceList.size() + "",
                "page_duration", speedTime + "",
                "whether_playback", "0",// 0表示非回放，1表示回放
                "unzip_duration", timeRecorder.getTotalDuration() + "",
                "traceID", traceID, "isNewClassInStep", isNewClassInStep);
        DownLoadFragment.logger.d("ERLog_down_presenter ", "下载解压 speedTime [ " + speedTime + " ] ");
        DownLoadFragment.logger.d("ERLog_down_presenter ", "开始请求接口，进入教室.. ");
        // work() decrypts the common resource file named by the Cocos template and returns null.
        // post() then checks the presenter and picks the next step.
        TaskScheduler.doRapidWork(new TaskScheduler.Task<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object work() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49484,
                        new Class[0], Object.class);
                if (proxyResult.isSupported) {
                    return proxyResult.result;
                }
                ModelManager.deDcryptFile(DownloadPathHelper.getCommonResourcePath(), DownloadPathHelper.getCocosTemplateName());
                return null;
            }

            @Override
            public void post(Object result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 49485,
                        new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // onDestroy clears courseData, so a presenter torn down before post() runs stops
                // here instead of entering the room.
                if (courseData == null) {
                    DownLoadFragment.logger.d("ERLog_down_presenter ",
                            "TaskUtils.doRapidWork异步执行后post时data数据=null");
                    return;
                }
                boolean isRuntime = ContainerLog.isUseRuntime(courseData.courseId, courseData.lessonId);
                DownLoadFragment.logger.d("ERLog_down_presenter ", "keyan-isUseRuntime开关：" + isRuntime);
                // Both branches end in requestClassroom(), because onDownloadSuccess() only
                // forwards to it.
                if (isRuntime) {
                    onDownloadSuccess();
                } else {
                    requestClassroom();
                }
            }
        });
    }

    private void onDownloadSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49476,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        requestClassroom();
    }

    private void requestClassroom() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49477, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // connector is null after onDestroy, so no entry request starts once the presenter is
        // gone.
        if (connector != null) {
            DownLoadFragment.getPresenter(" 文件下载完成，开始请求进入教室接口... ");
            connector.startEntryLiveRoom();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49478, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        // super.onDestroy() runs first. The checker and Cocos installer are then released and
        // nulled, so later callbacks find nothing to act on.
        super.onDestroy();
        DownLoadFragment.getPresenter(" onDestroy ");
        if (connector != null) {
            connector.release();
            connector = null;
        }
        courseData = null;
        if (containerManager != null) {
            containerManager.release();
            containerManager = null;
        }
    }

    /**
     * Receives the classroom-entry request's progress from LiveEnterRoomChecker. Every method
     * returns early when isActive is false, so an inactive presenter leaves the view alone.
     */
    public class DownloadCallback implements LoadCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onStart() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49486,
                    new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (!isActive) {
                return;
            }
            DownLoadFragment.getPresenter(" 开始请求接口");
            // Switches the view to the request step, which follows the download and decrypt work.
            downLoadView.setStep(DownloadEventDispatcher.DownloadStep.REQUEST);
        }

        @Override
        public void onSuccess(Object data) {
            if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 49487,
                    new Class[]{Object.class}, Void.TYPE).isSupported) {
                return;
            }
            if (!isActive) {
                return;
            }
            DownLoadFragment.getPresenter(" 接口请求成功");
            // A successful entry request fills the bar to 100, past the 95 shown when nothing was
            // downloaded.
            downLoadView.setProgress(100);
        }

        @Override
        public void onFinish() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49488, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (!isActive) {
                return;
            }
            DownLoadFragment.logError(" 接口请求失败");
            // onFinish is handled as a failed request: it logs an error and shows the request
            // error view instead of updating progress.
            downLoadView.showRequestError();
        }
    }

}
