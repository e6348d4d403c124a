/*
 * Builds flat key, value, key, value string arrays of common tracking fields and passes them with
 * a LiveEvent to EventTracker2.track. Three senders start from the course and lesson IDs, add the
 * live room ID when StepInfoCache holds step info, then add their own fields; sendDefaultEvent
 * uses fixed placeholder values instead. The static traceId is appended only by sendEvent and
 * sendEventWithSdk, and only while it is nonzero. Caller extras are appended last without any
 * checks, so keeping them paired is up to the caller.
 */
package com.dradenor.yike.mvp.container.util;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.aienterroom.data.room.AiEnterRoomInfo;
import com.baidu.homework.livecommon.baseroom.flow.StepInfo;
import com.baidu.homework.livecommon.baseroom.flow.cache.StepInfoCache;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.LiveEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 埋点上报工具类
 * 为上报事件补充课程、课节、直播间等公共参数
 */
public class PayListStatus {
    /**
     * Process-wide trace ID; 0 means none and leaves the traceID pair out of events.
     */
    public static long traceId = 0;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 发送上报事件
     */
    public static void sendEvent(LiveEvent event, long courseId, long lessonId, String... extras) {
        if (PatchProxy.proxy(new Object[]{event, Long.valueOf(courseId), Long.valueOf(lessonId), extras}, null, changeQuickRedirect, true, 39712, new Class[]{LiveEvent.class, Long.TYPE, Long.TYPE, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        // In debug mode nothing is tracked at all.
        if (LiveContext.isDebugMode()) {
            return;
        }
        List<String> tracker = new ArrayList<>();
        tracker.add("courseID");
        tracker.add(String.valueOf(courseId));
        tracker.add("lessonID");
        tracker.add(String.valueOf(lessonId));
        StepInfo stepInfo = StepInfoCache.getInstance().getValue(courseId, lessonId);
        // The liveRoomId pair is added only when step info is cached for this course and lesson.
        if (stepInfo != null) {
            tracker.add("liveRoomId");
            tracker.add(String.valueOf(stepInfo.getLiveRoomId()));
        }
        if (traceId != 0) {
            tracker.add("traceID");
            tracker.add(String.valueOf(traceId));
        }
        // Example: courseId 12, lessonId 34, no step info, traceId 0 and extras a, b give
        // courseID, 12, lessonID, 34, a, b.
        tracker.addAll(Arrays.asList(extras));
        EventTracker2.track(event, tracker.toArray(new String[0]));
    }

    /**
     * 发送上报事件（带 SDK 信息）
     */
    public static void sendEventWithSdk(boolean isNewClassLive, boolean isSdkV2, LiveEvent event, long courseId, long lessonId, String... extras) {
        // The booleans are passed to PatchProxy as bytes 1 or 0, with Boolean.TYPE in the class
        // array.
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(isNewClassLive ? (byte) 1 : (byte) 0), Byte.valueOf(isSdkV2 ? (byte) 1 : (byte) 0), event, Long.valueOf(courseId), Long.valueOf(lessonId), extras}, null, changeQuickRedirect, true, 39713, new Class[]{Boolean.TYPE, Boolean.TYPE, LiveEvent.class, Long.TYPE, Long.TYPE, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        if (LiveContext.isDebugMode()) {
            return;
        }
        List<String> tracker = new ArrayList<>();
        tracker.add("courseID");
        tracker.add(String.valueOf(courseId));
        tracker.add("lessonID");
        tracker.add(String.valueOf(lessonId));
        StepInfo stepInfo = StepInfoCache.getInstance().getValue(courseId, lessonId);
        if (stepInfo != null) {
            tracker.add("liveRoomId");
            tracker.add(String.valueOf(stepInfo.getLiveRoomId()));
        }
        // SDK fields apply only to the new class live: zybSdk is 2 for SDK v2 and 1 otherwise, and
        // appType 1 is added when AiEnterRoomInfo holds a room for this course and lesson.
        if (isNewClassLive) {
            tracker.add("zybSdk");
            tracker.add(isSdkV2 ? "2" : "1");
            if (AiEnterRoomInfo.INSTANCE.getRoomInfo(courseId, lessonId) != null) {
                tracker.add("appType");
                tracker.add("1");
            }
        }
        // traceID comes after the SDK fields and before the extras.
        if (traceId != 0) {
            tracker.add("traceID");
            tracker.add(String.valueOf(traceId));
        }
        tracker.addAll(Arrays.asList(extras));
        EventTracker2.track(event, tracker.toArray(new String[0]));
    }

    /**
     * 发送默认值上报事件
     */
    public static void sendDefaultEvent(LiveEvent event, String... extras) {
        if (PatchProxy.proxy(new Object[]{event, extras}, null, changeQuickRedirect, true, 39714, new Class[]{LiveEvent.class, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike the other senders, there is no debug-mode check here and no live room or trace
        // ID. The pairs are fixed: course 0, lesson 0, zybSdk 2 and roomType 4.
        List<String> tracker = new ArrayList<>();
        tracker.add("courseID");
        tracker.add("0");
        tracker.add("lessonID");
        tracker.add("0");
        tracker.add("zybSdk");
        tracker.add("2");
        tracker.add("roomType");
        tracker.add("4");
        tracker.addAll(Arrays.asList(extras));
        EventTracker2.track(event, tracker.toArray(new String[0]));
    }

    /**
     * 发送上报事件（带交互ID）
     */
    public static void sendInteractEvent(LiveEvent event, long courseId, long lessonId, long interactId, String... extras) {
        if (PatchProxy.proxy(new Object[]{event, Long.valueOf(courseId), Long.valueOf(lessonId), Long.valueOf(interactId), extras}, null, changeQuickRedirect, true, 39715, new Class[]{LiveEvent.class, Long.TYPE, Long.TYPE, Long.TYPE, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        if (LiveContext.isDebugMode()) {
            return;
        }
        List<String> tracker = new ArrayList<>();
        tracker.add("courseID");
        tracker.add(String.valueOf(courseId));
        tracker.add("lessonID");
        tracker.add(String.valueOf(lessonId));
        StepInfo stepInfo = StepInfoCache.getInstance().getValue(courseId, lessonId);
        if (stepInfo != null) {
            tracker.add("liveRoomId");
            tracker.add(String.valueOf(stepInfo.getLiveRoomId()));
        }
        // interact_id follows the optional liveRoomId; this sender never adds traceID, even when
        // traceId is set.
        tracker.add("interact_id");
        tracker.add(String.valueOf(interactId));
        tracker.addAll(Arrays.asList(extras));
        EventTracker2.track(event, tracker.toArray(new String[0]));
    }

}
