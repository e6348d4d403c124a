/*
 * Reports the outcome of a room entry by tracking ENTER_RESULT through EventTracker2.
 */
package com.baidu.homework.livecommon.baseroom.enterroom.statistics;

import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.LiveEvent;

/**
 * Reports how a room entry went: a status code and a reason.
 */
public final class EnterRoomReporter {

    public static final LiveEvent ENTER_RESULT = new LiveEvent("enter_room_result", "LIVE_ENTER_ROOM_RESULT");

    private EnterRoomReporter() {
    }

    /**
     * The ids and status become decimal strings and reason goes in as given, giving courseId, 5,
     * lessonId, 7, status, 3, reason, timeout for ids 5 and 7, status 3 and reason "timeout".
     */
    public static void report(long courseId, long lessonId, int status, String reason) {
        EventTracker2.track(ENTER_RESULT, new String[]{"courseId", String.valueOf(courseId), "lessonId",
                String.valueOf(lessonId), "status", String.valueOf(status), "reason", reason});
    }
}
