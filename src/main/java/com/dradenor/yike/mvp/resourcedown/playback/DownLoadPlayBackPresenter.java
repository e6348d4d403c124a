/*
 * Drives the download screen for a playback lesson. initDownLoad requests a disk space check, and
 * its status callback later calls startPlayback. startPlayback builds the resource and slice lists
 * and starts the base class's download. setDownLoading is the entry step, and startPlayback calls
 * it directly when there is nothing to fetch. The entry step prepares playback data in one of two
 * ways: PlaybackIndexManager builds it in this process, or an isolated process is started through
 * InitFileData and the screen waits on a Callback held in CallbackHolder. Both ways end in
 * onDownloadComplete, which hands playbackParams to PlaybackEnterHelper.
 */
package com.dradenor.yike.mvp.resourcedown.playback;

import android.os.Bundle;
import android.os.RemoteException;
import android.widget.FrameLayout;

import com.baidu.homework.base.Callback;
import com.baidu.homework.livecommon.task.BaseTask;
import com.baidu.homework.livecommon.task.TaskScheduler;
import com.baidu.homework.livecommon.baseroom.flow.StepInfo;
import com.baidu.homework.livecommon.baseroom.flow.cache.StepInfoCache;
import com.baidu.homework.livecommon.config.AiConfig;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.process.MultiProcessSwitch;
import com.dradenor.communication.core.connection.MainProcessConnector;
import com.dradenor.communication.core.transact.TransactService;
import com.dradenor.yike.mvp.data.RoomDownInfoConverter;
import com.dradenor.yike.mvp.dialog.PlaybackSettingsDialog;
import com.dradenor.yike.mvp.playback.interact.PlaybackIndexManager;
import com.dradenor.yike.mvp.playback.process.InitFileData;
import com.dradenor.yike.mvp.plugin.common.util.LiveStatEvents;
import com.dradenor.yike.mvp.plugin.ppt.manager.PptPluginManager;
import com.dradenor.yike.mvp.resourcedown.DownLoadBasePresenter;
import com.dradenor.yike.mvp.resourcedown.DownLoadFragment;
import com.dradenor.yike.mvp.resourcedown.path.DownloadInfo;
import com.dradenor.yike.mvp.resourcedown.path.DownloadPathHelper;
import com.dradenor.yike.mvp.resourcedown.download.ui.log.DebugLog;

public class DownLoadPlayBackPresenter extends DownLoadBasePresenter<PlaybackParams> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Replaced by the base class's getRequestParams() in initDownLoad and set to null in
     * onDestroy, so the methods below read it only before destruction.
     */
    private PlaybackParams playbackParams;
    /**
     * Created once per presenter, so its entered flag covers the whole screen; onDestroy sets it
     * to null, and onDownloadComplete checks for that.
     */
    private PlaybackEnterHelper playbackEnterHelper;   //回放进教室帮助类
    /**
     * 回放进房接口是否已请求
     */
    private boolean entryRequested = false;
    /**
     * 启动进程 - 重试次数
     */
    private int retryCount = 0;

    public DownLoadPlayBackPresenter(PlaybackParams intent, FrameLayout mContentContainer) {
        super(intent, mContentContainer);
        this.playbackParams = intent;
        playbackEnterHelper = new PlaybackEnterHelper();
    }

    @Override
    public void initDownLoad() {
        // As in the other methods here, a supported PatchProxy result means a patch ran in place
        // of this body, so the body is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49667, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DownLoadFragment.logger.d("ERLog_down_presenter ", " 初始化数据 ");
        // Reloads the params before anything reads playback2, whose zipSize, lectureSwitch and ids
        // are used below.
        playbackParams = getRequestParams();

        // Runs before the space check, so the plugin manager is initialized even when status 3
        // later stops the flow.
        PptPluginManager.getInstance().init();
        // checkSpaceAndClean reports an Integer status. Status 3 stops here and nothing starts; 2 waits
        // 200 ms before startPlayback, any other value 100 ms.
        downLoadController.checkSpaceAndClean(playbackParams.playback2.zipSize, new Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 49677, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                onStatusChanged((Integer) o);
            }

            public void onStatusChanged(Integer status) {
                if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 49676, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (status == 3) {
                    return;
                }
                // The loading indicator is hidden for every status except 3, before the delayed
                // start.
                downLoadView.showLoading(false);//取消下载 - 状态更新 - ui
                long delay = 100;
                if (status == 2) {
                    delay = 200;
                }
                // For example, status 2 runs startPlayback 200 ms later and status 0 runs it 100
                // ms later; the call goes through activity.postDelayed rather than running inside
                // this callback.
                activity.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49678, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        startPlayback();
                    }
                }, delay);
            }
        });


        // 链路数据上报 - 页面展示数据上报
        whetherPlayback = true;
        // download_type is 1 when lecture slices are on and 0 otherwise; this tracking does not
        // depend on the space-check status.
        int downloadType = playbackParams.playback2.lectureSwitch ? 1 : 0;

        StepInfo stepInfo = StepInfoCache.getInstance().getValue(playbackParams.courseId, playbackParams.lessonId);
        // With no cached step info for this course and lesson, the trace id is sent as an empty
        // string.
        String finalTraceId = stepInfo == null ? "" : stepInfo.getTraceId();    // 链路id
        String isNewStep = AiConfig.isNewClassInStep() ? "1" : "0";
        EventTracker2.track(LiveStatEvents.downloadPageLoaded, new String[]{"courseID", playbackParams.courseId + "", "lessonID", playbackParams.lessonId + "",
                "whether_playback", "1", "download_type", downloadType + "",
                "traceID", finalTraceId, "isNewClassInStep", isNewStep});
    }

    //校验资源列表后开始下载，资源为空则直接进入教室
    public void startPlayback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49668, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A missing playback2, a missing source list or an empty source list each skips the
        // download: progress goes to 95 and setDownLoading goes straight to the classroom entry.
        if (playbackParams.playback2 == null || playbackParams.playback2.sourceList == null || playbackParams.playback2.sourceList.isEmpty()) {
            DownLoadFragment.getPresenter("下载资源异常为空,直接进入教室...");
            DebugLog.debug("下载资源为空，直接进入教室");
            if (this.downLoadView != null) {
                this.downLoadView.setProgress(95);
            }
            setDownLoading(false);
            return;
        }


//        初始化下载资源列表
        if (resourceList != null) {
            resourceList.clear();
        }

        // The second argument is true whenever coursewareDisasterFlag is 1; for any other value it
        // uses the per-lesson switch from PlaybackSettingsDialog.isPlaybackOpen.
        resourceList = DownloadInfo.createDataPlayback(this.playbackParams.roomDownInfoList, this.playbackParams.playback2.coursewareDisasterFlag == 1 ? true : PlaybackSettingsDialog.isPlaybackOpen(playbackParams.lessonId));        //创建下载列表
        sliceList = DownloadInfo.createLectureDataPlayback(this.playbackParams.roomDownInfoList);
        // sliceDownload follows lectureSwitch, the same flag that is reported as download_type.
        sliceDownload = this.playbackParams.playback2.lectureSwitch;
        startDownLoad();   //启动下载
    }

    @Override
    public void setDownLoading(boolean downLoadTask) {
        if (PatchProxy.proxy(new Object[]{new Byte(downLoadTask ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 49669, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Measured from the base class's downloadStartTime; for example, a download that started
        // 8000 ms ago reports a duration of 8000.
        long speedTime = System.currentTimeMillis() - downloadStartTime;
        DownLoadFragment.logger.d("ERLog_down_presenter ", "下载解压 speedTime [ " + speedTime + " ] ");


        DownLoadFragment.logger.d("ERLog_down_presenter ", "开始请求接口，进入教室.. ");

        // Entry happens only once per presenter: a repeated call logs and returns before any
        // tracking or data preparation. The shown code only ever sets this flag to true.
        if (entryRequested) {
            DownLoadFragment.getPresenter("loadEntryData is true return ");
            return;
        }
        entryRequested = true;

        // 埋点 - 下载成功
        int downloadType = playbackParams.playback2.lectureSwitch ? 1 : 0;

        StepInfo stepInfo = StepInfoCache.getInstance().getValue(playbackParams.courseId, playbackParams.lessonId);
        String finalTraceId = stepInfo == null ? "" : stepInfo.getTraceId();    // 链路id
        int isFirst = stepInfo == null ? 0 : stepInfo.getIsFirstEnterRoom();
        String isNewStep = AiConfig.isNewClassInStep() ? "1" : "0";
        // isFirst is 0 when no step info is cached, and unzip_duration comes from the base class's
        // timeRecorder.
        EventTracker2.track(LiveStatEvents.downloadSuccess, new String[]{"courseID", playbackParams.courseId + "", "lessonID", playbackParams.lessonId + "",
                "whether_playback", "1", "duration", speedTime + "", "isFirst", isFirst + "", "number", resourceList.size() + "", "courseware_size", playbackParams.playback2.zipSize + "",
                "download_type", downloadType + "", "traceID", finalTraceId, "unzip_duration", timeRecorder.getTotalDuration() + "", "isNewClassInStep", isNewStep});    // 链路数据上报 - 下载成功埋点上报

//        下载成功，独立进程初始化
        String unzipPath = DownloadPathHelper.getPlayBackDataPath(playbackParams.lessonId, playbackParams.courseId, playbackParams.playback2.fileId);
        // unzipPath and mediaPath are derived from the lesson, the course and playback2.fileId,
        // and currentFileId is looked up by course and lesson; both routes below use all three.
        String mediaPath = DownloadPathHelper.getPlayBackMediaPath(playbackParams.lessonId, playbackParams.courseId, playbackParams.playback2.fileId);
        String currentFileId = RoomDownInfoConverter.getCurrentFileId(playbackParams.courseId, playbackParams.lessonId);

        //单进程 直接进入直播教室
        if (!MultiProcessSwitch.isOpenMultiProcess(true)) {
            // Single-process route: the index data is generated here, and its callback calls
            // onDownloadComplete directly without using the result object.
            PlaybackIndexManager.getInstance().setFilePaths(unzipPath, mediaPath, currentFileId);
            PlaybackIndexManager.getInstance().generateData(new Callback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void callback(Object o) {
                    if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 49679, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    onDownloadComplete();
                }
            });
            return;
        }
        // Multi-process route: the listener is placed in CallbackHolder before the process starts,
        // so a notifyCallback that arrives during startup already finds it. The completion work is
        // posted to TaskScheduler as a BaseTask rather than run inside the callback.
        CallbackHolder.setCallback(new Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 49680, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                TaskScheduler.post(new BaseTask() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void work() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49681, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        onDownloadComplete();
                    }
                });
            }
        });
        startIsolatedProcess(unzipPath, mediaPath, currentFileId);
    }

    /**
     * Sets progress to 100, then asks the helper to open the classroom; after onDestroy the helper
     * is null, so a late completion does not open it.
     */
    private void onDownloadComplete() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49670, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (downLoadView != null) {
            this.downLoadView.setProgress(100);
        }
        if (playbackEnterHelper != null) {
            DownLoadFragment.getPresenter(" 文件下载完成，开始请求进入教室接口... ");
            this.playbackEnterHelper.goToLivePage(playbackParams);
        }
    }

    /**
     * 启动独立进程
     */
    private void startIsolatedProcess(String unzipPath, String mediaPath, String currentFileId) {
        if (PatchProxy.proxy(new Object[]{unzipPath, mediaPath, currentFileId}, this, changeQuickRedirect, false, 49671, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Sends the InitFileData key to the main-process connector, then executes InitFileData
            // with the three paths.
            MainProcessConnector.getInstance().notifyEvent(TransactService.keyOf(InitFileData.class));
            Bundle data = InitFileData.execute(unzipPath, mediaPath, currentFileId);
            // A null Bundle ends the attempt with nothing more done. A non-null Bundle always
            // logs, and only a true remoteException flag schedules a retry.
            if (data != null) {
                boolean exception = data.getBoolean("remoteException");
                DownLoadFragment.logger.e("ERLog_down_presenter ", "独立进程创建没完成");
                if (exception) {
                    retryStartProcess(unzipPath, mediaPath, currentFileId);
                }
            }
        } catch (RemoteException remoteException) {
            // A thrown RemoteException is retried the same way as the flagged case.
            retryStartProcess(unzipPath, mediaPath, currentFileId);
        }
    }

    /**
     * 独立进程 - 启动失败 - 重试
     */
    private void retryStartProcess(final String unzipPath, final String mediaPath, final String currentFileId) {
        if (PatchProxy.proxy(new Object[]{unzipPath, mediaPath, currentFileId}, this, changeQuickRedirect, false, 49672, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // retryCount is shared by every attempt and is never reset. Calls 1 to 5 schedule a new
        // start 1000 ms later; the sixth call raises it to 6, shows a toast and finishes the
        // activity.
        retryCount++;
        if (retryCount > 5) {
            DownLoadFragment.logger.e("ERLog_down_presenter ", "独立进程创建异常!!!");
            ToastUtil.showToast("请稍后再试");
            activity.finish();
            return;
        }
        DownLoadFragment.logger.d("ERLog_down_presenter ", "等待独立进程创建完成");
        TaskScheduler.postDelayed(new BaseTask() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void work() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49682, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                startIsolatedProcess(unzipPath, mediaPath, currentFileId);
            }
        }, 1000);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49673, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The base teardown runs first. Then the helper and its preload data are dropped and the
        // static callback is cleared, so a later notifyCallback finds no listener.
        super.onDestroy();
        DownLoadFragment.getPresenter(" onDestroy ");
        if (playbackEnterHelper != null) {
            playbackEnterHelper.reset();
            playbackEnterHelper = null;
        }
        CallbackHolder.clearCallback();
        playbackParams = null;
    }
}
