package com.baidu.homework.livecommon.baseroom.enterroom.statistics;

import com.baidu.homework.livecommon.baseroom.stat.RoomStatEvent;
import com.baidu.homework.livecommon.event.LiveEvent;

/**
 * Statistics of the mixed room's entry, recorded through {@link RoomStatEvent}.
 */
public final class EnterRoomStatEvents {
    public static final LiveEvent MIX_ROOM_EXIT = new LiveEvent("mix room exit", "ENTER_MIX_ROOM_EXIT");
    public static final LiveEvent cocosSpendTime = new LiveEvent("cocos spend time", "ENTER_COCOS_SPEND_TIME");

    private EnterRoomStatEvents() {
    }

    public static void logRoomEvent(LiveEvent event, long firstId, long secondId, String... keyValues) {
        RoomStatEvent.report(event, firstId, secondId, keyValues);
    }

    /** Lesson first, as the mixed room's entry args are handed over. */
    public static void record(LiveEvent event, long lessonId, long courseId, String... keyValues) {
        RoomStatEvent.report(event, courseId, lessonId, keyValues);
    }
}
