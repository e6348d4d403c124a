/*
 * Writes the current course, lesson, source type and class ids into shared singletons and static
 * log fields, and reports background and heartbeat events. The constructor and updateIds both go
 * through applyLiveConfig. pause and stopReporting wind the session down without clearing ids,
 * while release resets the globals. A heartbeat is scheduled on the main looper sixty seconds
 * after each switch to background and is cancelled by stopReporting or release.
 */
package com.dradenor.yike.screen.plugin.livestats;

import android.os.Handler;
import android.os.Looper;

import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.EventType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.airclass.live.common.LiveLogReporter;
import com.syronix.airclass.live.common.card.LiveCardLogger;
import com.syronix.airclass.live.log.LegacyTrackLog;
import com.syronix.airclass.live.session.LiveSessionManager;
import com.syronix.model.RoomSessionState;

/**
 * 直播统计上报器
 * 负责直播生命周期事件的日志上报
 */
public class LiveStatsReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long courseId;
    private long lessonId;
    private long sourceType;
    private long classId;

    /**
     * Bound to the main looper, so the heartbeat runs on the UI thread. After release sets it to
     * null, scheduling is skipped.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public LiveStatsReporter(long courseId, long lessonId, long sourceType, long classId) {
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.sourceType = sourceType;
        this.classId = classId;
        applyLiveConfig();
    }

    /**
     * Overwrites global state, so the most recently configured reporter's ids are the ones in
     * effect. The KZ_N51_0_1 event is tracked on every call, including each updateIds.
     */
    private void applyLiveConfig() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51870, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // 配置 LiveSessionManager
        LiveSessionManager.getInstance().setActive(true);
        LiveSessionManager.getInstance().setSourceType(sourceType);
        LiveSessionManager.getInstance().setClassId(classId);
        LiveCardLogger.reset();

        // 初始化日志上报器
        LiveLogReporter.lessonId = lessonId;
        LegacyTrackLog.lessonId = lessonId;
        LegacyTrackLog.courseId = courseId;
        LegacyTrackLog.trackEvent("KZ_N51_0_1");

        // RoomSessionState
        RoomSessionState.getInstance().lessonId = lessonId;
        RoomSessionState.getInstance().courseId = courseId;
        RoomSessionState.getInstance().sessionActive = true;
    }

    public void updateIds(long courseId, long lessonId, long sourceType, long classId) {
        if (PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId), new Long(sourceType), new Long(classId)},
                this, changeQuickRedirect, false, 51871, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // 暂停旧直播
        LiveSessionManager.getInstance().pauseLive();

        // 更新ID
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.sourceType = sourceType;
        this.classId = classId;

        // 重新配置
        applyLiveConfig();

        // Runs after applyLiveConfig, so the session manager already holds the new source type and
        // class id when it syncs the new lessonId.
        LiveSessionManager.getInstance().syncLesson(lessonId);
    }

    public void stopReporting() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51872, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Syncs the lesson, sets pageState to 0 (pause sets 1), and cancels a pending heartbeat.
        // Unlike release, it leaves the global ids in place.
        LiveSessionManager.getInstance().syncLesson(lessonId);

        // 重置页面状态
        LiveLogReporter.pageState = 0;

        // 移除后台任务
        if (handler != null) {
            handler.removeCallbacks(reportTask);
        }
    }

    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51873, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // 暂停直播
        LiveSessionManager.getInstance().pauseLive();

        // 设置页面状态
        LiveLogReporter.pageState = 1;
    }

    public void onForegroundChanged(boolean isForeground) {
        if (PatchProxy.proxy(new Object[]{new Byte(isForeground ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 51874, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // 前后台切换统计
        if (!isForeground) {
            // Only the switch to background is handled; a true argument does nothing here.
            EventTracker2.track(EventType.BACKGROUND,
                new String[]{"courseId", String.valueOf(courseId), "lessonId", String.valueOf(lessonId),
                    "roomType", String.valueOf(RoomData.getRoomType(courseId, lessonId))});

            if (handler != null) {
                // Each background switch posts another one-shot heartbeat 60000 ms later. The task
                // does not repost itself, so two quick switches queue two heartbeats.
                handler.postDelayed(reportTask, 60000);
            }
        }
    }

    /**
     * Reads courseId and lessonId when it runs, so an updateIds in the meantime changes what the
     * heartbeat reports.
     */
    private Runnable reportTask = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51876, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            EventTracker2.track(EventType.HEARTBEAT,
                new String[]{"courseId", String.valueOf(courseId), "lessonId", String.valueOf(lessonId),
                    "roomType", String.valueOf(RoomData.getRoomType(courseId, lessonId))});
        }
    };

    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51875, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // 清理统计相关资源
        LegacyTrackLog.lessonId = -1;
        LegacyTrackLog.courseId = -1;
        LegacyTrackLog.liveRoomState = -1;
        LiveSessionManager.getInstance().setActive(false);
        LiveSessionManager.getInstance().setClassId(0);
        RoomSessionState.getInstance().sessionActive = false;
        RoomSessionState.getInstance().courseId = -1;
        RoomSessionState.getInstance().lessonId = -1;

        // 清除handler
        if (handler != null) {
            // Passing null removes every pending callback and message. Nulling handler makes later
            // background switches skip scheduling.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
