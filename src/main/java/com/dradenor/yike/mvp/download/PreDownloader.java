/*
 * Pre-downloads the resources of upcoming lessons, one lesson at a time, while the app is on Wi-Fi
 * and outside the live room. startPreload checks a config gate, the started flag, Wi-Fi and the
 * room, then fetches the lesson list. loadNextItem pops the head lesson and asks ResourcePreloader
 * for its resources. startGuardDownload converts those resources through DownloadInfoConverter and
 * runs one group download, whose finish callback schedules the next lesson 500 ms later on the
 * main thread. The state, lessonList and downloader fields are shared by these async steps, and
 * setState tears the chain down from outside.
 */
package com.dradenor.yike.mvp.download;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.model.v1.PreloadLessonlist;
import com.baidu.homework.common.utils.NetworkUtils;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.control.ConfigGate;
import com.baidu.homework.livecommon.baseroom.flow.StepManager;
import com.baidu.homework.livecommon.config.AiConfig;
import com.syronix.common.logger.Logger;
import com.syronix.down.control.strategy.TaskInfo;
import com.syronix.guarddownloader.GuardDownLoadInfo;
import com.syronix.guarddownloader.GuardDownLoadParamConfig;
import com.syronix.guarddownloader.GuardDownloadCallBackInfo;
import com.syronix.guarddownloader.GuardDownloadCallback;
import com.syronix.guarddownloader.GuardDownloader;
import com.dradenor.json.JsonUtils;
import com.dradenor.communication.core.ProcessChecker;
import com.dradenor.yike.mvp.container.impl.cocos.CocosSwitch;
import com.dradenor.yike.mvp.resourcedown.mix.ResourceInstaller;
import com.dradenor.yike.mvp.resourcedown.preload2.ResourcePreloader;

import java.util.List;

public class PreDownloader {
    public static final Logger logger = new Logger("guard_slice_down",true);
    /**
     * Starts at STATE_DOWNLOADING (0) and moves to LESSONS_LOADED (1), then DOWNLOADING_CACHING
     * (2). The async steps check only STATE_FINISHED (3), which stops the chain.
     */
    private int state = STATE_DOWNLOADING;
    /**
     * Bound to the main looper, so the delayed next-lesson step always runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Works as a queue: each loadNextItem call removes its first element, so the list shrinks by
     * one per lesson.
     */
    PreloadLessonlist lessonList;
    private ResourcePreloader dataLoader;
    private Activity activity;
    /**
     * Blocks a second start. Only setState(STATE_DOWNLOADING_CACHING) clears it again.
     */
    private boolean started = false;
    private GuardDownloader downloader;

    private PreDownloader() {
        dataLoader = new ResourcePreloader();
    }

    private static class SingletonHolder {
        static PreDownloader instance = new PreDownloader();
    }

    public static PreDownloader getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * AiConfig.init and CocosSwitch.loadConfig run on every call, even when the gate or a later
     * check then returns early.
     */
    public void startPreload(final Activity activity) {
        AiConfig.init();
        CocosSwitch.loadConfig();

        final boolean openPreDownload = ConfigGate.isEnabledFor(0, 0, ConfigGate.ModeType.preDownload);
        logger.d("dash_down_pre_load", "预加载: 开关是否打开: " + openPreDownload);
        if (!openPreDownload) {
            return;
        }

        if (started) {
            logger.d("dash_down_pre_load", "已经开始预下载过了");
            return;
        }
        this.activity = activity;

        // Both checks must pass: a connected mobile network without Wi-Fi also returns here.
        if (!NetworkUtils.isNetworkConnected() || !NetworkUtils.isWifi()) {
            logger.d("dash_down_pre_load","wifi未连接，不下载");
            return;
        }

        if (!isNotInLiveRoom()) {
            logger.d("dash_down_pre_load", "已经进入直播页面了，不再预下载");
            return;
        }
        logger.d("dash_down_pre_load", "预加载: 开始拉取数据...");
        if (dataLoader == null) {
            dataLoader = new ResourcePreloader();
        }
        // A null result, or one with no futureLessonList, sets STATE_FINISHED without loading
        // anything.
        dataLoader.fetchPreloadLessons(this.activity, new Callback<PreloadLessonlist>() {
            @Override
            public void callback(PreloadLessonlist listItem) {
                lessonList = listItem;
                if (lessonList != null && lessonList.futureLessonList != null) {
                    state = STATE_LESSONS_LOADED;
                    logger.d("dash_down_pre_load", "预加载: 数据 size [ " + lessonList.futureLessonList.size() + " ] list [ "+lessonList+" ] ");
                    loadNextItem();
                } else {
                    logger.d("dash_down_pre_load", "预加载: 拉取数据为空，开始停止服务...");
                    state = STATE_FINISHED;
                }
            }
        });
        // Set as soon as the fetch is issued, so a repeat call during the fetch returns early. The
        // early returns above leave it false, so a later call can try again.
        started = true;
    }

    public static final int STATE_FINISHED = 3;

    // wrap liveroom flow
    private boolean isInLiveRoom() {
        // Counts as in the room when the live process is alive or the room flow has been entered.
        if (ProcessChecker.isProcessAlive(LiveContext.getApplication(), ProcessChecker.getLiveProcessName())) {
            return true;
        }

        return StepManager.hasEnterRoom;
    }
    private boolean isNotInLiveRoom() {
        return !isInLiveRoom();
    }

    private void loadNextItem() {
        if(state == STATE_FINISHED) {
            logger.d("dash_down_pre_load", "预加载: 任务停止了,不再继续拉取数据...");
            return;
        }
        if (null == activity) {
            logger.d("dash_down_pre_load", "---------  预加载: 数据为空,结束了 ------------");
            return;
        }
        if (lessonList == null || lessonList.futureLessonList == null || lessonList.futureLessonList.isEmpty()) {
            logger.d("dash_down_pre_load", "---------  预加载: 数据为空,结束了 ------------");
            return;
        }
        if (dataLoader == null) {
            dataLoader = new ResourcePreloader();
        }
        // Removes the item before loading it, so a lesson is tried only once. A null element ends
        // the chain even if more items remain.
        final PreloadLessonlist.FutureLessonListItem item = lessonList.futureLessonList.remove(0);
        if (item == null) {
            logger.d("dash_down_pre_load", "预加载: 数据为空,结束了");
            return;
        }
        logger.d("dash_down_pre_load", "lessonId: " + item.lessonId + "---------  预加载: 开始依次拉取数据 ------------" + Log.getStackTraceString(new Throwable("下载开始")));

        dataLoader.preloadLesson(activity, item, new Callback<ResourcePreloader.PreloadBundle>() {
            @Override
            public void callback(final ResourcePreloader.PreloadBundle bundle) {
                // Checked again because setState can finish the preloader while preloadLesson is
                // still running.
                if(state == STATE_FINISHED) {
                    logger.d("dash_down_pre_load", "预加载: 任务停止了,不再继续拉取数据...");
                    return;
                }

                // Each recursive call has already removed one item, so skipping empty lessons ends
                // once the list is empty.
                if (null == bundle || null == bundle.resources || bundle.resources.size() <= 0) {
                    // nothing to download for this lesson, move on to the next one
                    loadNextItem();
                    return;
                }

                startGuardDownload(bundle.resources);
            }
        });
    }

    private void startGuardDownload(List<TaskInfo> infos) {
        logger.d("dash_down_pre_load","预下载，开始下载infos="+ JsonUtils.toJson(infos));
        state = STATE_DOWNLOADING_CACHING;
        // Stops any earlier downloader first, so at most one group download is running.
        releaseDownloader();
        // Tasks without an MD5 or a URL are dropped here, so the source list can be smaller than
        // infos.
        List<GuardDownLoadInfo> guardDownLoadInfos = DownloadInfoConverter.toDownloadInfoList(infos);
        GuardDownLoadParamConfig guardDownLoadParamConfig = new GuardDownLoadParamConfig();
        guardDownLoadParamConfig.setSourceList(guardDownLoadInfos);
        guardDownLoadParamConfig.setPriorityType(1);
        downloader = new GuardDownloader();
        downloader.startGroupDownloadTask(guardDownLoadParamConfig, new GuardDownloadCallback() {

            @Override
            public void onProgress(String task_id, float progress, long total, GuardDownloadCallBackInfo info) {
                System.out.println("+++预加载progress=" + progress);
            }

            @Override
            public void onFinished(String task_id, int code, GuardDownloadCallBackInfo info) {
                logger.d("dash_down_pre_load", "任务结束code=" + code + "task_id=" + task_id + "info="+ JsonUtils.toJson(info));
                // Moves on whatever the finish code is. The next lesson is loaded only while an
                // activity is set and lessons remain.
                if (activity != null && lessonList != null && lessonList.futureLessonList != null && !lessonList.futureLessonList.isEmpty()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Clears every other pending post on this handler, so only one chain
                            // continues even if several finish callbacks were queued.
                            handler.removeCallbacksAndMessages(null);
                            loadNextItem();
                        }
                    }, 500);
                } else {
                    logger.d("dash_down_pre_load","---------  预加载: 数据为空,结束了 ------------");
                }
            }
        });
    }

    /**
     * Dropping lessonList makes loadNextItem and the finish callback stop, and the queued
     * next-lesson posts are removed.
     */
    private void resetPreload() {
        logger.d("dash_down_pre_load", "预加载: 结束下载...");
        lessonList = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public static final int STATE_DOWNLOADING = 0;
    public static final int STATE_LESSONS_LOADED = 1;
    public static final int STATE_DOWNLOADING_CACHING = 2;
    /**
     * Always tears down the queue, the downloader and the data loader. A value of 2 re-arms the
     * preloader (started false, state 0) so a later startPreload fetches again. A value of 1 sets
     * STATE_FINISHED, and any other value leaves state as it was.
     */
    public void setState(int state) {
        resetPreload();
        releaseDownloader();
        if (state == STATE_DOWNLOADING_CACHING) {
            started = false;
            this.state = STATE_DOWNLOADING;
        } else if (state == 1) {
            this.state = STATE_FINISHED;
        }
        // Re-created lazily by startPreload or loadNextItem, so a later start still works.
        dataLoader = null;
    }

    private void releaseDownloader() {
        if (null != downloader) {
            // The field is cleared after stopping, so calling this again does nothing.
            downloader.stopTask2();
            downloader = null;
        }
    }
}
