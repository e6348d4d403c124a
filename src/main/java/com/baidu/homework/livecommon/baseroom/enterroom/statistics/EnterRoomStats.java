/*
 * Logs a mix room's entry or exit through ActionLogger, with the course and lesson ids put ahead
 * of any extra key/value pairs.
 */
package com.baidu.homework.livecommon.baseroom.enterroom.statistics;

import com.baidu.homework.common.statistics.ActionLogger;

/** Reports entering and leaving a (mix) room, with the lesson's ids and extra key/value pairs. */
public final class EnterRoomStats {
    public static final String EVENT_ENTER = "MIX_ROOM_ENTER";
    public static final String EVENT_EXIT = "MIX_ROOM_EXIT";

    private EnterRoomStats() {
    }

    public static void track(String event, long courseId, long lessonId, String... keyValues) {
        // The array has four slots for the ids plus one per extra; for example, track(EVENT_ENTER,
        // 5, 7, "from", "a") logs courseId, 5, lessonId, 7, from, a.
        String[] params = new String[4 + (keyValues == null ? 0 : keyValues.length)];
        params[0] = "courseId";
        params[1] = String.valueOf(courseId);
        params[2] = "lessonId";
        params[3] = String.valueOf(lessonId);
        // A null keyValues logs only the two id pairs.
        if (keyValues != null) {
            System.arraycopy(keyValues, 0, params, 4, keyValues.length);
        }
        ActionLogger.log(event, params);
    }
}
