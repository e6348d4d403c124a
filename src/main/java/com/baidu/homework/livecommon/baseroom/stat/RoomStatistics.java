package com.baidu.homework.livecommon.baseroom.stat;

import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.LiveEvent;

/**
 * Statistics of a room's data requests, such as the signal restore.
 */
public final class RoomStatistics {

    public static final LiveEvent SIGNAL_RESTORE = new LiveEvent("room_signal_restore", "LIVE_ROOM_SIGNAL_RESTORE");

    private RoomStatistics() {
    }

    /** Extra values come as name, value pairs; non-string values are sent as text. */
    public static void report(LiveEvent event, long courseId, long lessonId, Object... params) {
        String[] all = new String[params.length + 4];
        all[0] = "courseId";
        all[1] = String.valueOf(courseId);
        all[2] = "lessonId";
        all[3] = String.valueOf(lessonId);
        for (int i = 0; i < params.length; i++) {
            all[4 + i] = String.valueOf(params[i]);
        }
        EventTracker2.track(event, all);
    }
}
