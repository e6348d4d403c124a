package com.baidu.homework.livecommon.baseroom.tracker;

import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.LiveEvent;

/**
 * Events of a live room's own life: restart, switch, time spent, leave, home key. Each is sent with
 * the course and lesson id.
 */
public final class RoomEventTracker {

    public static final LiveEvent restartEvent = new LiveEvent("room_restart", "LIVE_ROOM_RESTART");
    public static final LiveEvent roomSwitchEvent = new LiveEvent("room_switch", "LIVE_ROOM_SWITCH");
    public static final LiveEvent roomDurationEvent = new LiveEvent("room_duration", "LIVE_ROOM_DURATION");
    public static final LiveEvent roomLeaveEvent = new LiveEvent("room_leave", "LIVE_ROOM_LEAVE");
    public static final LiveEvent homeKeyEvent = new LiveEvent("room_home_key", "LIVE_ROOM_HOME_KEY");

    private RoomEventTracker() {
    }

    /** Extra parameters come as name, value pairs. */
    public static void track(LiveEvent event, long courseId, long lessonId, String... params) {
        String[] all = new String[params.length + 4];
        all[0] = "courseId";
        all[1] = String.valueOf(courseId);
        all[2] = "lessonId";
        all[3] = String.valueOf(lessonId);
        System.arraycopy(params, 0, all, 4, params.length);
        EventTracker2.track(event, all);
    }
}
