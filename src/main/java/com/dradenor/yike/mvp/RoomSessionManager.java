/*
 * Tracks one live course session. The constructor and resetSession copy the course, lesson, room
 * type and mode into fields and push them into the shared LivingRecordHelper and RoomSessionState
 * singletons, and destroy clears those singletons again. A playback pause is reported through
 * EventTracker2 at once and again a minute later by a task posted on a main-thread Handler;
 * cancelReport drops that pending report. After destroy the handler is null, so a later pause
 * sends only the immediate event.
 */
package com.dradenor.yike.mvp;

import android.os.Handler;
import android.os.Looper;

import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.EventType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.model.RoomSessionState;
import com.dradenor.yike.mvp.util.LivingRecordHelper;

/**
 * 课程会话管理
 * 创建时初始化，destroy 时销毁
 */
public class RoomSessionManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    private long courseId;
    private long lessonId;
    private long roomType;
    private long mode;

    /**
     * Bound to the main looper, so reportTask runs on the main thread whichever thread posts it;
     * destroy sets this to null, and the null checks below rely on that.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reads courseId and lessonId when it fires, not when it is posted, so a resetSession within
     * the minute changes what gets reported; the room type comes from RoomData, not from the
     * roomType field.
     */
    private Runnable reportTask = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37263, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            EventTracker2.track(EventType.PLAY_PAUSED_ONE_MINUTE, new String[]{"courseId", "" + courseId, "lessonId", "" + lessonId,
                    "roomType", "" + RoomData.getRoomType(courseId, lessonId)});
        }
    };

    public RoomSessionManager(long courseId, long lessonId, long roomType, long mode) {
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.roomType = roomType;
        this.mode = mode;
        initState();
    }

    private void initState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37257, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //数据埋点初始化
        LivingRecordHelper.getInstance().setRunning(true);
        // The long room type is narrowed to int for setCourseStatus, and mode is the value stored
        // as the live room id.
        LivingRecordHelper.getInstance().setCourseStatus((int) roomType);
        LivingRecordHelper.getInstance().setLiveRoomId(mode);

        RoomSessionState.getInstance().lessonId = lessonId;
        RoomSessionState.getInstance().courseId = courseId;
        RoomSessionState.getInstance().running = true;
    }

    public void resetSession(long courseId, long lessonId, long roomType, long mode) {
        if (PatchProxy.proxy(new Object[]{new Long(courseId), new Long(lessonId), new Long(roomType), new Long(mode)}, this, changeQuickRedirect, false, 37258, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        LivingRecordHelper.getInstance().start();
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.roomType = roomType;
        this.mode = mode;
        initState();
        // Runs after the fields and singletons are updated, so setLastTime receives the new
        // lessonId rather than the old one.
        LivingRecordHelper.getInstance().setLastTime(lessonId);
    }

    public void cancelReport() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37259, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Records the current lessonId, then drops every pending post of reportTask, so a pause
        // reported less than a minute ago produces no follow-up event.
        LivingRecordHelper.getInstance().setLastTime(lessonId);
        if (handler != null) {
            handler.removeCallbacks(reportTask);
        }
    }

    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37260, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LivingRecordHelper.getInstance().start();
    }

    public void onPlayStateChanged(boolean isPlaying) {
        if (PatchProxy.proxy(new Object[]{new Byte(isPlaying ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37261, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!isPlaying) {
            EventTracker2.track(EventType.PLAY_PAUSED, new String[]{"courseId", "" + courseId, "lessonId", "" + lessonId,
                    "roomType", "" + RoomData.getRoomType(courseId, lessonId)});
            // 一分钟后再上报一次
            if (handler != null) {
                // 60 * 1000 ms is 60000 ms; Handler keeps each post of the same Runnable
                // separately, and only cancelReport or destroy removes them.
                handler.postDelayed(reportTask, 60 * 1000);
            }
        }
    }

    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37262, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //数据埋点处理
        LivingRecordHelper.getInstance().setRunning(false);
        LivingRecordHelper.getInstance().setLiveRoomId(0L);

        // RoomSessionState ids go back to -1, while LivingRecordHelper's live room id goes back to
        // 0.
        RoomSessionState.getInstance().running = false;
        RoomSessionState.getInstance().courseId = -1;
        RoomSessionState.getInstance().lessonId = -1;

        if (handler != null) {
            // A null token removes every pending callback and message, reportTask included;
            // nulling the handler afterwards turns the handler work in cancelReport and
            // onPlayStateChanged into no-ops.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
