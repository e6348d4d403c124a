package com.baidu.homework.livecommon.baseroom.enterroom.statistics;

import com.baidu.homework.common.statistics.ActionLogger;
import com.syronix.common.logger.Logger;

/** Logs the state a student found a room in when entering it (for example "not started"). */
public final class EnterRoomLogger {
    public static final String EVENT_ROOM_STATE = "ENTER_ROOM_STATE";
    private static final Logger LOGGER = new Logger("EnterRoom", true);

    private EnterRoomLogger() {
    }

    public static void logState(long courseId, long lessonId, int state, String message) {
        LOGGER.e("state", "courseId=" + courseId + " lessonId=" + lessonId + " state=" + state + " " + message);
        ActionLogger.log(EVENT_ROOM_STATE, "courseId", String.valueOf(courseId), "lessonId", String.valueOf(lessonId),
                "state", String.valueOf(state), "message", message);
    }
}
