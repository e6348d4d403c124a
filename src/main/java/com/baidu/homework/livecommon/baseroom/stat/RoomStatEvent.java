/*
 * Event constants for a room visit, plus helpers that send them to `EventTracker2`. The helpers
 * always put the two ids first, labelled `courseId` and `lessonId`, followed by the caller's
 * key/value pairs. `track`, `logEvent`, `log` and `record` forward to `report` unchanged. The step
 * overload wraps a step number and message into `ROOM_STEP`. The priority overload writes to the
 * Android log instead of tracking.
 */
package com.baidu.homework.livecommon.baseroom.stat;

import android.util.Log;

import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.LiveEvent;

/**
 * Statistics of a room visit. Each event is recorded with the two ids of the room it happened in
 * (course and lesson, or the pair the caller has) and key/value pairs; the step reports record a
 * numbered step of entering or leaving the room with a message.
 */
public final class RoomStatEvent {
    public static final LiveEvent BACK_BUTTON = new LiveEvent("back button", "ROOM_BACK_BUTTON");
    public static final LiveEvent ENTER_ROOM = new LiveEvent("enter room", "ROOM_ENTER_ROOM");
    public static final LiveEvent EVENT_CONTAINER_INIT = new LiveEvent("event container init", "ROOM_EVENT_CONTAINER_INIT");
    public static final LiveEvent EVENT_CONTAINER_LOAD_DURATION = new LiveEvent("event container load duration", "ROOM_EVENT_CONTAINER_LOAD_DURATION");
    public static final LiveEvent EVENT_COURSEWARE_READY = new LiveEvent("event courseware ready", "ROOM_EVENT_COURSEWARE_READY");
    public static final LiveEvent EVENT_DATA_READY = new LiveEvent("event data ready", "ROOM_EVENT_DATA_READY");
    public static final LiveEvent EVENT_ENTER = new LiveEvent("event enter", "ROOM_EVENT_ENTER");
    public static final LiveEvent EVENT_ENTER_START = new LiveEvent("event enter start", "ROOM_EVENT_ENTER_START");
    public static final LiveEvent EXIT_DOWNLOAD_PAGE = new LiveEvent("exit download page", "ROOM_EXIT_DOWNLOAD_PAGE");
    public static final LiveEvent EXIT_ROOM = new LiveEvent("exit room", "ROOM_EXIT_ROOM");
    public static final LiveEvent GROUP_INFO = new LiveEvent("group info", "ROOM_GROUP_INFO");
    public static final LiveEvent HOME_KEY = new LiveEvent("home key", "ROOM_HOME_KEY");
    public static final LiveEvent LOCK = new LiveEvent("lock", "ROOM_LOCK");
    public static final LiveEvent NOT_NORMAL = new LiveEvent("not normal", "ROOM_NOT_NORMAL");
    public static final LiveEvent PERMISSION_BACK = new LiveEvent("permission back", "ROOM_PERMISSION_BACK");
    public static final LiveEvent PPT_LOADED = new LiveEvent("ppt loaded", "ROOM_PPT_LOADED");
    public static final LiveEvent RESTART = new LiveEvent("restart", "ROOM_RESTART");
    public static final LiveEvent ROOM_LEAVE_EVENT = new LiveEvent("room leave event", "ROOM_ROOM_LEAVE_EVENT");
    public static final LiveEvent SIGN_SUBMIT = new LiveEvent("sign submit", "ROOM_SIGN_SUBMIT");
    public static final LiveEvent SITTING = new LiveEvent("sitting", "ROOM_SITTING");
    public static final LiveEvent START_LIVE = new LiveEvent("start live", "ROOM_START_LIVE");
    public static final LiveEvent SWITCH_FLOW = new LiveEvent("switch flow", "ROOM_SWITCH_FLOW");
    public static final LiveEvent SWITCH_RESULT = new LiveEvent("switch result", "ROOM_SWITCH_RESULT");
    /**
     * Aliases of `BACK_BUTTON` and `EXIT_ROOM`: the same instances, so either name reports the
     * same event.
     */
    public static final LiveEvent backEvent = BACK_BUTTON;
    public static final LiveEvent exitRoomEvent = EXIT_ROOM;
    public static final LiveEvent loadFlvSuccess = new LiveEvent("flv stream loaded", "ROOM_LOAD_FLV_SUCCESS");
    /** A numbered step of entering or leaving a room. */
    public static final LiveEvent ROOM_STEP = new LiveEvent("room step", "ROOM_STEP");

    private static final String TAG = "RoomStat";

    private RoomStatEvent() {
    }

    /**
     * Labels are fixed by position: `firstId` is always sent as `courseId` and `secondId` as
     * `lessonId`, whatever the caller passes. Extras are copied after them in order and are not
     * checked for even length. For example, `report(ENTER_ROOM, 7, 9, "a", "b")` sends
     * `["courseId","7","lessonId","9","a","b"]`. A null varargs array sends only the four id
     * entries.
     */
    public static void report(LiveEvent event, long firstId, long secondId, String... keyValues) {
        String[] all = new String[4 + (keyValues == null ? 0 : keyValues.length)];
        all[0] = "courseId";
        all[1] = String.valueOf(firstId);
        all[2] = "lessonId";
        all[3] = String.valueOf(secondId);
        if (keyValues != null) {
            System.arraycopy(keyValues, 0, all, 4, keyValues.length);
        }
        EventTracker2.track(event, all);
    }

    /**
     * `track`, `logEvent`, `log` and `record` pass their arguments to `report` unchanged, so a
     * change to `report` reaches all four.
     */
    public static void track(LiveEvent event, long firstId, long secondId, String... keyValues) {
        report(event, firstId, secondId, keyValues);
    }

    public static void logEvent(LiveEvent event, long firstId, long secondId, String... keyValues) {
        report(event, firstId, secondId, keyValues);
    }

    public static void log(LiveEvent event, long firstId, long secondId, String... keyValues) {
        report(event, firstId, secondId, keyValues);
    }

    public static void record(LiveEvent event, long firstId, long secondId, String... keyValues) {
        report(event, firstId, secondId, keyValues);
    }

    /** Step {@code step} of entering or leaving the room, with what happened. */
    public static void report(long firstId, long secondId, int step, String message) {
        // Step and message become two more pairs. For example, step 3 with "ok" sends `courseId`,
        // `lessonId`, then `"step","3","message","ok"`.
        report(ROOM_STEP, firstId, secondId, "step", String.valueOf(step), "message", message);
    }

    /** A line of the room-entry log. */
    public static void log(int priority, String message) {
        // `String.valueOf` turns a null message into the text "null" before it reaches
        // `Log.println`.
        Log.println(priority, TAG, String.valueOf(message));
    }
}
