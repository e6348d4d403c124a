/*
 * Preloads resources for upcoming lessons in the background, one lesson at a time. startPreload
 * checks the remote switch, Wi-Fi and that no live room is entered, then asks ResourcePreloader
 * for the lesson list. The callback stores that list and calls downloadNextLesson, which removes
 * the head lesson and requests its resource bundle. A non-empty bundle starts the shared
 * DownloadManager service and queues its tasks, while an empty one moves straight on; the
 * service's onComplete schedules the next lesson 500 ms later. The state field, the started flag
 * and handleStop decide whether this chain continues or may be run again.
 */
package com.dradenor.yike.mvp.resourcedown.preload2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.net.model.v1.PreloadLessonlist;
import com.baidu.homework.common.utils.NetworkUtils;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.flow.StepManager;
import com.baidu.homework.livecommon.config.AiConfig;
import com.baidu.homework.livecommon.control.ConfigGate;
import com.syronix.common.logger.Logger;
import com.syronix.down.DownloadListener;
import com.syronix.down.DownloadManager;
import com.syronix.down.control.strategy.DownloadState;
import com.syronix.down.control.strategy.TaskInfo;
import com.dradenor.communication.core.ProcessUtils;
import com.dradenor.yike.mvp.container.impl.cocos.CocosSwitch;
import com.dradenor.yike.mvp.resourcedown.mix.ResourceInstaller;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Singleton whose fields are changed from fetch callbacks, the download listener and the
 * main-thread handler, with no locking in this class.
 */
public class PreloadManager {

    /**
     * Robust hook field. Each method below first asks PatchProxy whether a replacement is
     * registered; if one is, its result is returned and the method's own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Logger logger = new Logger("slice_down", true);
    /**
     * Log tag shared by every log line in this class.
     */
    private static final String DOWNLOAD = "ERLog_down_pre_load";
    /**
     * Set by startPreload and passed to every fetch. A null activity makes downloadNextLesson and
     * onComplete treat the chain as finished.
     */
    private Activity activity;
    /**
     * Lessons still to preload. downloadNextLesson consumes futureLessonList from its head, so it
     * shrinks by one per lesson; stopService nulls it.
     */
    PreloadLessonlist preloadLessonList;
    /**
     * Snapshot of DownloadManager's tasks, taken in onStop when the service stops with work left.
     * Created lazily and cleared on completion, on a fresh lesson list and in stopService.
     */
    private LinkedList<TaskInfo> taskList = null;
    /**
     * Set once the lesson queue is found empty, telling onStop that no snapshot is needed. Reset
     * by each real startPreload run and by stopService.
     */
    private boolean allTasksDone = false;
    // 0: idle, 1: lesson list fetched, 2: download service started, 3: stopped
    private int state = 0;
    /**
     * Main-looper handler, used only for the delayed step to the next lesson, so that step runs on
     * the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Guards startPreload against running twice. It is set only after a fetch is issued and
     * cleared only by handleStop(2).
     */
    private boolean started = false;
    /**
     * handleStop nulls this; startPreload and downloadNextLesson recreate it on demand.
     */
    private ResourcePreloader fetcher = new ResourcePreloader();

    private PreloadManager() {
    }


    /**
     * Holder idiom: the instance is created when this class is first loaded, which happens on the
     * first getInstance call.
     */
    public static class InstanceHolder {
        static PreloadManager instance = new PreloadManager();
    }

    public static PreloadManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Configures and starts the shared download service only when it is not running yet. Later
     * calls for each lesson bundle therefore reuse the one running instance, and state becomes 2
     * only on a real start.
     */
    public void startService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49426, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!DownloadManager.getInstance().isServiceRunning()) {
            logger.d(DOWNLOAD, "预加载: 服务器启动...");
            // At most 3 threads and 3 concurrent tasks, 3 retries of each kind, a task expiry of
            // 86400000 ms (24 h), no notifications and no mobile data, matching the Wi-Fi check in
            // startPreload.
            DownloadManager.getInstance().config()
                    .setThreadCount(3)
                    .setMaxTaskCount(3)
                    .setRetryCount(3)
                    .setConnectRetryCount(3)
                    .setExpireTime(86400000L)
                    .setNotifyEnabled(false)
                    .setMobileNetAllowed(false)
                    .setAutoRetry(false)
                    .build()
                    .start(true);
            // The listener is installed only in this start branch, not when the service was
            // already running.
            DownloadManager.getInstance().setListener(new DownloadListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onStop() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49438, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    super.onStop();
                    // A stop after the lesson queue has drained needs no record.
                    if (PreloadManager.this.allTasksDone) {
                        PreloadManager.logger.d(PreloadManager.DOWNLOAD, "预加载: 任务都完成,不记录...");
                        return;
                    }
                    PreloadManager.logger.d(PreloadManager.DOWNLOAD, "预加载: 任务未完成,服务停止了,开始存储任务...");
                    if (PreloadManager.this.taskList == null) {
                        PreloadManager.this.taskList = new LinkedList();
                    }
                    // Clear then copy, so the snapshot mirrors the manager's current task list
                    // with no leftovers from earlier stops.
                    PreloadManager.this.taskList.clear();
                    PreloadManager.this.taskList.addAll(DownloadManager.getInstance().getTaskList());
                }

                @Override
                public void onComplete(Boolean bool) {
                    if (PatchProxy.proxy(new Object[]{bool}, this, changeQuickRedirect, false, 49439, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    super.onComplete(bool);
                    PreloadManager.this.allTasksComplete();
                    // Finished tasks leave the snapshot, so updateTaskStatus afterwards finds
                    // nothing to reset.
                    if (PreloadManager.this.taskList != null) {
                        PreloadManager.this.taskList.clear();
                    }
                    PreloadManager.logger.d(PreloadManager.DOWNLOAD, "预加载: 所有任务完成...");
                    // Same end-of-queue test as downloadNextLesson. Marking allTasksDone here
                    // keeps a later onStop from taking a snapshot.
                    if (PreloadManager.this.activity == null || PreloadManager.this.preloadLessonList == null || PreloadManager.this.preloadLessonList.futureLessonList == null || PreloadManager.this.preloadLessonList.futureLessonList.isEmpty()) {
                        PreloadManager.this.allTasksDone = true;
                        PreloadManager.logger.d(PreloadManager.DOWNLOAD, "---------  预加载: 数据为空,结束了 ------------");
                        return;
                    }
                    // The next lesson starts 500 ms later on the main thread rather than inside
                    // the listener callback.
                    PreloadManager.this.handler.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49440, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            // Removing every pending callback first collapses overlapping
                            // completions: if two steps were posted, the first to run cancels the
                            // second.
                            PreloadManager.this.handler.removeCallbacksAndMessages(null);
                            PreloadManager.this.downloadNextLesson();
                        }
                    }, 500L);
                }
            });
            this.state = 2;
            return;
        }
        logger.d(DOWNLOAD, "预加载: 服务器已经启动了...");
    }

    /**
     * True only when the snapshot is non-empty and every task is COMPLETE. For example, [COMPLETE,
     * COMPLETE] gives true, while an empty or null snapshot gives false.
     */
    private boolean allTasksComplete() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49427, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        LinkedList<TaskInfo> linkedList = this.taskList;
        if (linkedList != null && !linkedList.isEmpty()) {
            Iterator<TaskInfo> it = this.taskList.iterator();
            while (it.hasNext()) {
                if (it.next().getStatus() != DownloadState.COMPLETE) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public void startPreload(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 49428, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        AiConfig.init();
        CocosSwitch.loadConfig();
        // The preDownload gate is checked with both ids 0. When it is off, the method returns
        // before touching the activity or the started flag.
        boolean enabled = ConfigGate.isEnabledFor(0L, 0L, ConfigGate.ModeType.preDownload);
        logger.d(DOWNLOAD, "预加载: 开关是否打开: " + enabled);
        if (!enabled) {
            return;
        }
        if (this.started) {
            logger.d(DOWNLOAD, "已经开始预下载过了");
            return;
        }
        this.activity = activity;
        // Needs a connected Wi-Fi network. On this branch and the next, started stays false, so a
        // later call can try again.
        if (!NetworkUtils.isNetworkConnected() || !NetworkUtils.isWifi()) {
            logger.d(DOWNLOAD, "wifi未连接，不下载");
        } else if (!canPreload()) {
            logger.d(DOWNLOAD, "已经进入直播页面了，不再预下载");
        } else {
            logger.d(DOWNLOAD, "预加载: 开始拉取数据...");
            if (this.fetcher == null) {
                this.fetcher = new ResourcePreloader();
            }
            // A new run must not inherit the finished mark from an earlier run, or onStop would
            // skip its snapshot.
            this.allTasksDone = false;
            this.fetcher.fetchPreloadLessons(this.activity, new Callback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void callback(Object obj) {
                    if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 49442, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    handleLessonList((PreloadLessonlist) obj);
                }

                public void handleLessonList(PreloadLessonlist preloadLessonlist) {
                    if (PatchProxy.proxy(new Object[]{preloadLessonlist}, this, changeQuickRedirect, false, 49441, new Class[]{PreloadLessonlist.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    PreloadManager.this.preloadLessonList = preloadLessonlist;
                    // A null list stops the chain by moving to state 3, which downloadNextLesson
                    // and the bundle callback both check.
                    if (PreloadManager.this.preloadLessonList == null) {
                        PreloadManager.logger.d(PreloadManager.DOWNLOAD, "预加载: 拉取数据为空，开始停止服务...");
                        PreloadManager.this.state = 3;
                        return;
                    }
                    PreloadManager.this.state = 1;
                    PreloadManager.logger.d(PreloadManager.DOWNLOAD, "预加载: 数据 size [ " + PreloadManager.this.preloadLessonList.futureLessonList.size() + " ] list [ " + PreloadManager.this.preloadLessonList + " ] ");
                    // Drops a snapshot left from an earlier run before the new lessons begin.
                    if (PreloadManager.this.taskList != null && !PreloadManager.this.taskList.isEmpty()) {
                        PreloadManager.this.taskList.clear();
                    }
                    PreloadManager.this.downloadNextLesson();
                }
            });
            // started is set as soon as the fetch is issued, before its callback arrives, so a
            // second call in between is refused.
            this.started = true;
        }
    }

    /**
     * True if the live process is running or StepManager reports the room as entered; either one
     * blocks preloading.
     */
    private boolean isEnteredRoom() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49429, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (ProcessUtils.isProcessRunning(LiveContext.getApplication(), ProcessUtils.getLiveProcessName())) {
            return true;
        }
        return StepManager.hasEnterRoom;
    }

    private boolean canPreload() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49430, new Class[0], Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : !isEnteredRoom();
    }

    private void downloadNextLesson() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49431, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // handleStop(1) sets state 3, which ends the chain here and in the bundle callback below.
        if (this.state == 3) {
            logger.d(DOWNLOAD, "预加载: 任务停止了,不再继续拉取数据...");
            return;
        }
        PreloadLessonlist preloadLessonlist = this.preloadLessonList;
        // An exhausted or missing queue, or a missing activity, ends the run and sets allTasksDone
        // for onStop.
        if (preloadLessonlist == null || this.activity == null || preloadLessonlist.futureLessonList == null || this.preloadLessonList.futureLessonList.isEmpty()) {
            this.allTasksDone = true;
            logger.d(DOWNLOAD, "---------  预加载: 数据为空,结束了 ------------");
            return;
        }
        if (this.fetcher == null) {
            this.fetcher = new ResourcePreloader();
        }
        if (this.state == 3) {
            logger.d(DOWNLOAD, "预加载: 任务停止了,不再继续拉取数据...");
            return;
        }
        // remove(0) consumes the head, so each call advances the queue by one. With 3 lessons,
        // three calls empty it and a fourth reaches the end branch above.
        PreloadLessonlist.FutureLessonListItem lessonItem = this.preloadLessonList.futureLessonList.remove(0);
        Logger logger2 = logger;
        logger2.d(DOWNLOAD, "lessonId: " + lessonItem.lessonId + "---------  预加载: 开始依次拉取数据 ------------" + Log.getStackTraceString(new Throwable("下载开始")));
        if (lessonItem == null) {
            logger2.d(DOWNLOAD, "预加载: 数据为空,结束了");
        } else {
            this.fetcher.preloadLesson(this.activity, lessonItem, new Callback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void callback(Object obj) {
                    if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 49444, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    handleBundle((ResourcePreloader.PreloadBundle) obj);
                }

                public void handleBundle(ResourcePreloader.PreloadBundle preloadBundle) {
                    if (PatchProxy.proxy(new Object[]{preloadBundle}, this, changeQuickRedirect, false, 49443, new Class[]{ResourcePreloader.PreloadBundle.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Stop can happen while the bundle fetch is in flight, so state is checked
                    // again when the result arrives.
                    if (PreloadManager.this.state == 3) {
                        PreloadManager.logger.d(PreloadManager.DOWNLOAD, "预加载: 任务停止了,不再继续拉取数据...");
                        return;
                    }
                    // A bundle with resources hands off to the service, and the next lesson waits
                    // for onComplete. A null or empty bundle skips ahead at once, so a run of
                    // empty lessons is walked recursively with no delay.
                    if (preloadBundle != null && preloadBundle.resources != null && preloadBundle.resources.size() > 0) {
                        PreloadManager.this.startService();
                        DownloadManager.getInstance().addTasks(preloadBundle.resources);
                    } else {
                        PreloadManager.this.downloadNextLesson();
                    }
                }
            });
        }
    }

    /**
     * Resets matching snapshot entries so they can be downloaded again. Returns early with a
     * warning when either list is null or empty.
     */
    public void updateTaskStatus(List<TaskInfo> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 49433, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        LinkedList<TaskInfo> linkedList = this.taskList;
        if (linkedList == null || linkedList.isEmpty() || list == null || list.isEmpty()) {
            logger.w(DOWNLOAD, "预加载: updateTaskInfo task is null ");
            return;
        }
        Iterator<TaskInfo> it = this.taskList.iterator();
        while (it.hasNext()) {
            TaskInfo next = it.next();
            for (TaskInfo taskInfo : list) {
                // Matching uses TaskInfo.equals across every pair, so a stored task matched by
                // several incoming entries is simply reset more than once.
                if (next != null && next.equals(taskInfo)) {
                    logger.d(DOWNLOAD, "预加载: 更新任务状态：" + next);
                    next.setStatus(DownloadState.NORMAL);
                }
            }
        }
    }

    /**
     * Always forgets the lesson queue. If the manager still holds tasks it returns there, leaving
     * the service, snapshot, handler and allTasksDone untouched.
     */
    private void stopService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49434, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        logger.d(DOWNLOAD, "预加载: 服务器关闭...");
        this.preloadLessonList = null;
        List<TaskInfo> tasks = DownloadManager.getInstance().getTaskList();
        if (tasks != null && tasks.size() > 0) {
            return;
        }
        DownloadManager.getInstance().shutdown();
        LinkedList<TaskInfo> linkedList = this.taskList;
        if (linkedList != null) {
            linkedList.clear();
        }
        Handler handler = this.handler;
        if (handler != null) {
            // Cancels a pending 500 ms step so no lesson starts after shutdown.
            handler.removeCallbacksAndMessages(null);
        }
        this.allTasksDone = false;
    }

    /**
     * Code 2 is a full reset that lets startPreload run again. Code 1 only moves to state 3, so
     * pending callbacks stop while started stays true. Any other code just runs stopService, and
     * the fetcher is dropped in every case.
     */
    public void handleStop(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 49435, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        stopService();
        if (i == 2) {
            this.started = false;
            this.state = 0;
        } else if (i == 1) {
            this.state = 3;
        }
        this.fetcher = null;
    }
}
