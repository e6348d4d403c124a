/*
 * Reports recorded-lesson playback progress to the server for one course and lesson at a time,
 * through a single shared instance. start loads the lesson's video info from the preloading cache,
 * and bindPlayer attaches a player listener and an activity-lifecycle callback. The first decoded
 * frame creates the Handler that drives a self-rescheduling 3-minute report task. Each
 * reportProgress call reads the player position and updates the shared video info's current, max
 * and finished values. It then sends one notice covering the wall-clock window since the previous
 * report. Drags, leaving the room screen and returning to it trigger extra reports, and release
 * stops the cycle until the next first frame.
 */
package com.dradenor.yike.mvp.record.service.controlbar;

import android.app.Activity;
import android.os.Handler;

import com.baidu.homework.base.AppContextHolder;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.NetRequest;
import com.baidu.homework.common.net.model.v1.AiConcernSubmit;
import com.baidu.homework.common.net.model.v1.MixRoomAddNotice;
import com.baidu.homework.common.utils.TimeUtil;
import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.baidu.homework.livecommon.baseroom.flow.cache.InitRoomCache;
import com.baidu.homework.livecommon.baseroom.flow.cache.PreloadingCache;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.baseroom.model.StyleConfigDTO;
import com.baidu.homework.livecommon.baseroom.model.TeachingInitroom;
import com.baidu.homework.livecommon.baseroom.model.TeachingPreloading;
import com.baidu.homework.livecommon.baseroom.util.ClassSwitchHelper;
import com.baidu.homework.livecommon.baseroom.util.SwitchKey;
import com.baidu.homework.livecommon.cache.offline.OfflineCacheHolder;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.lifecycle.ActivityCallbacks;
import com.baidu.homework.livecommon.lifecycle.ActivityCallbacksAdapter;
import com.baidu.homework.livecommon.request.LiveRequestSender;
import com.baidu.homework.livecommon.util.TimeFormatter;
import com.baidu.homework.livecommon.util.ToastUtil;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.plugin.lcs.log.SignalLogger;
import com.syronix.common.cache.CpuThreadConfig;
import com.syronix.player.controller.PlayerEventListener;
import com.dradenor.net.NetUtil;
import com.dradenor.yike.mvp.AbsLiveRoomActivity;
import com.dradenor.yike.mvp.aidetect.AiSubmitHelper;
import com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog;
import com.dradenor.yike.mvp.plugin.player.PlayerComponent;
import com.dradenor.yike.mvp.tracking.DotEvents;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PlayProgressReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled from the holder class, so the single instance is created when this class is first
     * initialised; getInstance only returns it.
     */
    private static PlayProgressReporter instance = InstanceHolder.instance;
    /**
     * Snapshot of the lesson's finished flag taken in start; it is not updated later, so it only
     * decides whether action 8 is left out of every report for this run.
     */
    private boolean finished;
    /**
     * Created in onFirstVideoOrAudio on the calling thread's looper and nulled by release; while
     * it is null, scheduleReport and cancelReport do nothing.
     */
    private Handler handler;
    private PlayerComponent player;
    private TeachingPreloading.MixRoomVideoInfo videoInfo;
    /**
     * Wall-clock start (ms) of the current report window; 0 before the first frame and after
     * release, which blocks sending in reportProgress.
     */
    private long startTime;
    private long totalDurationMs;
    private long courseId;
    private long lessonId;
    private long endTime;
    /**
     * Last reported player position in milliseconds, seeded in start from the cached progress in
     * seconds.
     */
    private long currentTimeMs;
    private SessionId logSession;
    private ActivityCallbacks lifecycleCallbacks;
    /**
     * Set once a room activity has resumed and cleared when it is destroyed, so onActivityStarted
     * reports only on a return to the screen and not on its first start.
     */
    private boolean resumed = false;
    /**
     * Set when a drag begins; the next progress callback posts one immediate report and clears it,
     * unless onDragEnd clears it first.
     */
    private boolean seekPending = false;
    /**
     * When true, reportProgress logs and sends nothing.
     */
    private boolean pseudoLive = false;

    // Reschedules itself every 3 minutes and reports the play progress
    private Runnable progressTask = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            // The next run is posted before reporting, so the 180000 ms cycle continues even if
            // reportProgress returns early or throws.
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48821, new Class[0], Void.TYPE).isSupported) {
                if (handler != null) {
                    handler.postDelayed(progressTask, 180 * 1000);
                }
                reportProgress();
            }
        }
    };

    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final PlayProgressReporter instance = new PlayProgressReporter();
    }

    public static PlayProgressReporter getInstance() {
        return instance;
    }

    private PlayProgressReporter() {
    }

    public void start(long courseId, long lessonId) {
        if (!PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId)}, this, changeQuickRedirect, false, 48809, new Class[]{long.class, long.class}, Void.TYPE).isSupported) {
            this.courseId = courseId;
            this.lessonId = lessonId;
            // The cached value is read without a null check, so start needs preloading data for
            // this course and lesson to be present.
            TeachingPreloading value = (TeachingPreloading) PreloadingCache.getInstance().getValueForce(courseId, lessonId);
            this.videoInfo = value.mixRoomVideoInfo;
            this.finished = (videoInfo.isFinishLesson == 1);
            this.logSession = new SessionId();
            // Cached progress is in seconds; for example 95 becomes 95000 ms, and negative values
            // are clamped to 0.
            this.currentTimeMs = Math.max(videoInfo.currentVideoProgress * 1000, 0);
            // A switch value of exactly 1 turns every later reportProgress call into a log-only
            // no-op.
            this.pseudoLive = ClassSwitchHelper.getSwitch(this.courseId, this.lessonId, SwitchKey.STOP_HEART_BEAT) == 1;
        }
    }

    public void onDragProgress(float position, long curTime) {
    }

    /**
     * The pending periodic run is dropped and one report is sent directly, then the 3-minute
     * cycle is queued again from now.
     */
    public void onDragEnd(float position, long curTime) {
        if (!PatchProxy.proxy(new Object[]{new Float(position), new Long(curTime)}, this, changeQuickRedirect, false, 48810, new Class[]{float.class, long.class}, Void.TYPE).isSupported) {
            EventTracker2.track(DotEvents.INSTANCE.getClickDragStartEnd(), new String[]{
                    "dragstatus", "0",
                    "progress_point", "" + (curTime / 1000)});
            // Removing the pending run before the direct report stops two reports going out close
            // together; the cycle then restarts 180 s from now.
            cancelReport();
            // Cleared here so the next play-progress callback does not post another immediate
            // report on top of this one.
            seekPending = false;
            reportProgress();
            scheduleReport(180 * 1000);
        }
    }

    public void onDragStart(float position, long curTime) {
        if (!PatchProxy.proxy(new Object[]{new Float(position), new Long(curTime)}, this, changeQuickRedirect, false, 48811, new Class[]{float.class, long.class}, Void.TYPE).isSupported) {
            EventTracker2.track(DotEvents.INSTANCE.getClickDragStartEnd(), new String[]{
                    "dragstatus", "1",
                    "progress_point", "" + (curTime / 1000)});
            seekPending = true;
            // curTime arrives in milliseconds and is passed in seconds, the same unit as
            // maxVideoProgress.
            showNotWatchingToast(curTime / 1000);
        }
    }

    private void showNotWatchingToast(long curTime) {
        TeachingInitroom teachingInitroom;

        // Nothing happens when the init-room data for this lesson is not cached.
        if (!PatchProxy.proxy(new Object[]{new Long(curTime)}, this, changeQuickRedirect, false, 48812, new Class[]{long.class}, Void.TYPE).isSupported && (teachingInitroom = InitRoomCache.getInstance().getValue_2(courseId, lessonId)) != null) {
            try {
                // Any missing link in this config chain throws and ends in the catch below, so no
                // toast is shown.
                boolean showToastSwitch = StyleConfigDTO.isSwitchOn(teachingInitroom.studentTplConf.styleConfigDTO.showNotWatchingToast.showSwitch);
                // The count is stored per lesson in CpuThreadConfig, so the limit holds across
                // runs of the same lesson.
                int notWatchingToastCount = CpuThreadConfig.getInt("notWatchingToastCount_" + lessonId);
                SignalLogger.debug("NoticeMonitor", "showToastSwitch=" + showToastSwitch + " notWatchingToastCount=" + notWatchingToastCount + " maxVideoProgress=" + videoInfo.maxVideoProgress + " dragCurTime=" + curTime);

                // Shown only on a drag past the furthest point watched, and at most twice per
                // lesson (counts 0 and 1); for example, max 120 s and a drag to 300 s with count 0
                // shows the toast and stores 1.
                if (showToastSwitch && notWatchingToastCount < 2 && curTime > videoInfo.maxVideoProgress) {
                    CpuThreadConfig.putInt("notWatchingToastCount_" + lessonId, notWatchingToastCount + 1);
                    ToastUtil.showToast("请从上次观看的部分继续观看哦");
                }

            } catch (Exception e) {
                SignalLogger.debug("NoticeMonitor", "showNotWatchingToast Exception:" + e);
            }
        }
    }

    public void bindPlayer() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48813, new Class[0], Void.TYPE).isSupported) {
            // If no player component is registered, no listener is attached, but the lifecycle
            // callback below is still registered.
            player = ComponentServices.ServiceLocator
                    .getInstance().getComponent(PlayerComponent.class);
            if (player != null) {
                player.setPlayerListener(new PlayerEventListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onFirstVideoOrAudio() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48822, new Class[0], Void.TYPE).isSupported) {
                            super.onFirstVideoOrAudio();
                            SignalLogger.debug("NoticeMonitor", "onFirstVideoOrAudio");
                            // Duration is read at the first frame, before startTime is set, so any
                            // report that passes the window check has a duration to compare
                            // against.
                            totalDurationMs = player.getDuration();

                            startTime = TimeUtil.currentTimeMillis();

                            // A second first-frame event reuses the existing Handler and drops its
                            // pending run, so only one 3-minute cycle is queued.
                            if (handler != null) {
                                cancelReport();
                            } else {
                                handler = new Handler();
                            }
                            scheduleReport(180 * 1000);
                        }
                    }

                    @Override
                    public void onPlayProgress(long currentPosition, boolean startSync) {
                        if (!PatchProxy.proxy(new Object[]{new Long(currentPosition), new Byte(startSync ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 48823, new Class[]{long.class, boolean.class}, Void.TYPE).isSupported) {
                            super.onPlayProgress(currentPosition, startSync);
                            // Reaching or passing the end raises the furthest-watched mark to the
                            // end position in seconds, so later drags up to there show no toast.
                            if (totalDurationMs > 0 && currentPosition >= totalDurationMs) {
                                try {
                                    videoInfo.maxVideoProgress = (int) (currentPosition / 1000);
                                } catch (Exception e) {}
                            }
                            // A drag that started without an onDragEnd yet still gets reported
                            // once playback moves.
                            if (seekPending) {
                                scheduleReport(0);
                                seekPending = false;
                            }
                        }
                    }
                });
            }
            unregisterLifecycleCallbacks();
            LiveContext.getContext().registerActivityLifecycleCallbacks(lifecycleCallbacks = new LiveRoomActivityCallbacks(this));
        }
    }

    public void reportProgress() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48814, new Class[0], Void.TYPE).isSupported) {
            // The checks run in order: pseudo-live, offline mode, then no bound player; each logs
            // and returns without touching startTime.
            if (pseudoLive) {
                SignalLogger.debug("NoticeMonitor", "大阅读伪直播停止进度上报");
            } else if (OfflineCacheHolder.Manager.getInstance().isOffline()) {
                SignalLogger.debug("NoticeMonitor", "融合离线，屏蔽上传进度");
            } else if (player == null) {
                SignalLogger.debug("NoticeMonitor", "service is null");
            } else {
                // The window being reported runs from startTime to now; startTime is moved to now
                // at the end, so consecutive reports cover back-to-back windows.
                endTime = TimeUtil.currentTimeMillis();
                RecoverLog.logInfo("NoticeMonitor", "录播播放时间记录-->" + " " + TimeFormatter.format(startTime) + "<------>" + TimeFormatter.format(endTime) + " service.getCurrentPosition()=" + player.getCurrentPosition() + " this.currentTimeMS / 1000=" + currentTimeMs / 1000);
                // Skips sending before the first frame or after release (startTime 0), and when
                // the clock has not advanced.
                if (startTime > 0 && endTime > startTime) {
                    // Holds the previous reported position in seconds, despite the MS in its name;
                    // it becomes the first half of the relative range.
                    long LastCurrentTimeMS = currentTimeMs / 1000;
                    currentTimeMs = Math.max(player.getCurrentPosition(), 0);
                    long liveRoomId = RoomData.getLiveRoomId( this.courseId, this.lessonId);
                    RecoverLog.logInfo("NoticeMonitor", "录播播放进度--> currentTimeMS=" + currentTimeMs + " >>>>tot=" + totalDurationMs);
                    RecoverLog.logInfo("NoticeMonitor", "录播播放进度--> " + (currentTimeMs >= 3f / 4 * totalDurationMs));
                    if (videoInfo.isFinishLesson != 1 &&
                            currentTimeMs >= 3f / 4 * totalDurationMs) {
                        videoInfo.isFinishLesson = 1;
                    }
                    int currentVideoProgress = (int)(currentTimeMs / 1000);
                    // The furthest-watched mark only ever grows; seeking backward leaves it
                    // unchanged.
                    if (videoInfo.maxVideoProgress < currentVideoProgress) {
                        videoInfo.maxVideoProgress = currentVideoProgress;
                    }
                    videoInfo.currentVideoProgress = currentVideoProgress;
                    String params = AiSubmitHelper.toActionsJson(new AiConcernSubmit.Action[]{
                            finished ? null : new AiConcernSubmit.Action(8, videoInfo.isFinishLesson + ""),

                            new AiConcernSubmit.Action(9, videoInfo.currentVideoProgress + "", LastCurrentTimeMS + "," + videoInfo.currentVideoProgress),
                            new AiConcernSubmit.Action(10, videoInfo.maxVideoProgress + "")
                    });


                    MixRoomAddNotice.NoticeData noticeData = new MixRoomAddNotice.NoticeData();
                    // A zero speed is replaced with 1 and logged, so the notice never reports zero
                    // speed.
                    float speed = player.getSpeed();
                    if (speed == 0) {
                        speed = 1;
                        SignalLogger.debug("NoticeMonitor", "speed为0异常！！");
                    }
                    noticeData.speed = "" + speed;
                    // bt and et are the wall-clock bounds of this window in milliseconds.
                    noticeData.bt = startTime;
                    noticeData.et = endTime;
                    noticeData.from = "mix";
                    noticeData.relative = LastCurrentTimeMS + "," + videoInfo.currentVideoProgress;
                    noticeData.nowPlayTime = videoInfo.currentVideoProgress;
                    noticeData.maxPlayTime = videoInfo.maxVideoProgress;
                    noticeData.event = "inclass";
                    // Every report in one run shares the session id created in start; release
                    // overwrites it with "0".
                    noticeData.logId = logSession.getSessionId();
                    noticeData.pid = "mix";
                    noticeData.isFinish = videoInfo.isFinishLesson;
                    List<MixRoomAddNotice.NoticeData> data = new ArrayList();
                    data.add(noticeData);
                    int liveStage = RoomData.getLiveStage(  this.courseId, this.lessonId);
                    MixRoomAddNotice.Input input = MixRoomAddNotice.Input.buildInput(
                            this.lessonId,
                            this.courseId,
                            liveRoomId, RoomData.getClassCommonData(   this.courseId, this.lessonId), new Gson().toJson(data), LiveContext.getInstance().getUserId(), TimeUtil.currentTimeMillis(), NetUtil.getNetworkType(AppContextHolder.getContext()), liveStage);

                    // Both listeners only log the outcome; a failed submit is not retried, and the
                    // next report carries the updated values.
                    LiveRequestSender.send(LiveContext.getContext(), input, new NetRequest.ResponseListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResponse(Object response) {
                            if (!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 48825, new Class[]{Object.class}, Void.TYPE)
                                    .isSupported) {
                                this.logSubmitSuccess((MixRoomAddNotice) response);
                            }
                        }

                        public void logSubmitSuccess(MixRoomAddNotice response) {
                            if (!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 48824, new Class[]{MixRoomAddNotice.class}, Void.TYPE)
                                    .isSupported) {
                                // params is the actions JSON captured when this report was built,
                                // not the notice body that was sent.
                                RecoverLog.logInfo("NoticeMonitor", "录播播放进度提交结果 成功" + ", 数据-> " + params);
                            }
                        }
                    }, new NetRequest.ErrorListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onErrorResponse(NetError error) {
                            if (!PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 48826, new Class[]{NetError.class}, Void.TYPE)
                                    .isSupported) {
                                RecoverLog.logInfo("NoticeMonitor", "录播播放进度提交结果 失败-" + error.toString());
                            }
                        }
                    });
                }

                // Reset even when the window check above failed, so the next window starts from
                // this attempt.
                startTime = TimeUtil.currentTimeMillis();
            }
        }
    }

    /**
     * A delay of 0 or less posts the task to run on a later turn of the Handler's looper, not
     * synchronously, and the task then reschedules itself every 180 s.
     */
    private void scheduleReport(long delay) {
        if (!PatchProxy.proxy(new Object[]{new Long(delay)}, this, changeQuickRedirect, false, 48815, new Class[]{long.class}, Void.TYPE).isSupported) {
            if (handler != null) {
                if (delay > 0) {
                    handler.postDelayed(progressTask, delay);
                } else {
                    handler.post(progressTask);
                }
            }
        }
    }

    private void cancelReport() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48816, new Class[0], Void.TYPE).isSupported) {
            if (handler != null) {
                handler.removeCallbacks(progressTask);
            }
        }
    }

    /** Stops reporting (same as {@link #release()}). */
    public void stop() {
        release();
    }

    /**
     * After this, no report is sent or scheduled until a new first frame creates a Handler and
     * sets startTime again. logSession must already exist, so start must have run first.
     */
    public void release() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48817, new Class[0], Void.TYPE).isSupported) {
            cancelReport();
            this.handler = null;
            this.startTime = 0;
            this.totalDurationMs = 0;
            unregisterLifecycleCallbacks();
            player = null;
            logSession.setSessionId("0");
        }
    }

    /**
     * Safe to call repeatedly; it does nothing once the callback is already gone, which lets
     * bindPlayer call it before registering a fresh one.
     */
    public void unregisterLifecycleCallbacks() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 48818, new Class[0], Void.TYPE).isSupported) {
            if (this.lifecycleCallbacks != null) {
                LiveContext.getContext().unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
                this.lifecycleCallbacks = null;
            }
        }
    }

    /**
     * Registered on the application context and reacting only to room activities that extend
     * AbsLiveRoomActivity; it reaches the reporter through a weak reference.
     */
    public static class LiveRoomActivityCallbacks extends ActivityCallbacksAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        WeakReference<PlayProgressReporter> reporterRef;

        public LiveRoomActivityCallbacks(PlayProgressReporter reporter) {
            this.reporterRef = new WeakReference<>(reporter);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (!PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 48829, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                super.onActivityResumed(activity);
                if (activity instanceof AbsLiveRoomActivity) {
                    if (this.reporterRef != null && this.reporterRef.get() != null) {
                        reporterRef.get().resumed = true;
                    }
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (!PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 48828, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                super.onActivityStopped(activity);
                if (activity instanceof AbsLiveRoomActivity) {
                    if (this.reporterRef != null && this.reporterRef.get() != null) {
                        // Sends one final report for the time before the screen went away, then
                        // cancels the cycle so nothing is reported while it is not visible.
                        reporterRef.get().reportProgress();
                        reporterRef.get().cancelReport();
                    }
                    SignalLogger.debug("NoticeMonitor", "onActivityStopped, 录播界面不可见 " + this.hashCode());
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (!PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 48827, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                super.onActivityStarted(activity);
                if (activity instanceof AbsLiveRoomActivity) {
                    if (this.reporterRef != null && this.reporterRef.get() != null) {
                        SignalLogger.debug("NoticeMonitor", "onActivityStopped, 引用存在：页面resume：" + reporterRef.get().resumed);
                        // On a return to a screen that was resumed before, the pending run is
                        // dropped and an immediate run is posted; that run re-queues the 3-minute
                        // cycle itself.
                        if (reporterRef.get().resumed) {
                            reporterRef.get().cancelReport();
                            reporterRef.get().scheduleReport(0);
                        }
                    }
                    SignalLogger.debug("NoticeMonitor", "onActivityStarted, 录播界面可见");
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (!PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 48830, new Class[]{Activity.class}, Void.TYPE).isSupported) {
                super.onActivityDestroyed(activity);
                if (activity instanceof AbsLiveRoomActivity) {
                    if (this.reporterRef != null && this.reporterRef.get() != null) {
                        // Clearing the flag means a later start of a new room activity does not
                        // report until that activity has resumed once.
                        reporterRef.get().resumed = false;
                    }
                }
            }
        }
    }
}
