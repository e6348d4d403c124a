/*
 * Sends tracking events for the older three-split-screen page and tags each event with the course
 * context held in this class's static fields. Callers set lessonId, and optionally courseId and
 * liveRoomState, before tracking and reset them afterwards. Both methods read the fields at call
 * time, so an event reflects the last values written. Each method turns the positive fields into a
 * flat key, value, key, value list and passes it to EventTracker2 under one fixed category, using
 * the caller's key as the event name.
 */
package com.syronix.airclass.live.log;

import android.text.TextUtils;

import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.LiveEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 老三分屏打点
 */
@Deprecated
public class LegacyTrackLog {
    /**
     * These fields are shared by every call; a value of 0 or less means unknown, and that field is
     * left out of events.
     */
    public static long lessonId = -1;
    public static long courseId = -1;
    public static long liveRoomState = -1;

    public static ChangeQuickRedirect changeQuickRedirect;

     /**
     * 打点事件
     */
    public static void trackEvent(String key) {
        // When a Robust patch reports the call as handled, the patched version runs instead and
        // this body is skipped.
        if (PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true,
                17351, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        List<String> paramsList = new ArrayList<>();
        if (lessonId > 0) {
            paramsList.add("lessonID");
            paramsList.add(lessonId + "");
        }
        if (courseId > 0) {
            paramsList.add("courseID");
            paramsList.add(courseId + "");
        }
        if (liveRoomState > 0) {
            paramsList.add("liveRoomstate");
            paramsList.add(liveRoomState + "");
        }

        LiveEvent newEvent = new LiveEvent("老三分屏打点", key);
        // With an empty list the no-parameter overload is used, so an event with no known context
        // carries no pairs.
        if (paramsList.size() > 0) {
            EventTracker2.track(newEvent, paramsList.toArray(new String[0]));
        } else {
            EventTracker2.track(newEvent);
        }
    }

     /**
     * 打点事件
     */
    public static void trackEventWithFlag(String key, String value) {
        if (PatchProxy.proxy(new Object[]{key, value}, null, changeQuickRedirect, true,
                17352, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        List<String> paramsList = new ArrayList<>();

        if (lessonId > 0) {
            paramsList.add("lessonID");
            paramsList.add(lessonId + "");
        }
        if (courseId > 0) {
            paramsList.add("courseID");
            paramsList.add(courseId + "");
        }
        if (liveRoomState > 0) {
            paramsList.add("liveRoomstate");
            paramsList.add(liveRoomState + "");
        }
        // Example: lessonId 123, the other fields -1 and value "1" give lessonID, 123,
        // IsCloseWebFileProtocol, 1. An empty or null value adds nothing.
        if (!TextUtils.isEmpty(value)) {
            paramsList.add("IsCloseWebFileProtocol");
            paramsList.add(value);
        }

        LiveEvent newEvent = new LiveEvent("老三分屏打点", key);
        if (paramsList.size() > 0) {
            EventTracker2.track(newEvent, paramsList.toArray(new String[0]));
        } else {
            EventTracker2.track(newEvent);
        }
    }


}
