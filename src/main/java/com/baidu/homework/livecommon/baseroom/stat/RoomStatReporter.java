package com.baidu.homework.livecommon.baseroom.stat;

import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.LiveEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Statistics of the room's streams: when a pull starts and how it ended, per room.
 */
public final class RoomStatReporter {
    public static final LiveEvent PULL_START = new LiveEvent("pull start", "ROOM_PULL_START");
    public static final LiveEvent PULL_RESULT = new LiveEvent("pull result", "ROOM_PULL_RESULT");

    private RoomStatReporter() {
    }

    /** Reports {@code event} for the room, with further key/value pairs. */
    public static void report(LiveEvent event, long roomId, long courseId, String... keyValues) {
        List<String> params = new ArrayList<>(Arrays.asList("roomId", String.valueOf(roomId), "courseId", String.valueOf(courseId)));
        if (keyValues != null) {
            params.addAll(Arrays.asList(keyValues));
        }
        EventTracker2.track(event, params.toArray(new String[0]));
    }
}
