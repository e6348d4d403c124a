package com.baidu.homework.livecommon.baseroom.enterroom.statistics;

import com.baidu.homework.livecommon.baseroom.stat.RoomStatEvent;
import com.baidu.homework.livecommon.event.LiveEvent;

/**
 * Events of the pages before the room, recorded with their lesson.
 */
public final class EnterRoomEvents {
    public static final LiveEvent BACK_BUTTON = RoomStatEvent.BACK_BUTTON;

    private EnterRoomEvents() {
    }

    public static void record(LiveEvent event, long firstId, long secondId) {
        RoomStatEvent.report(event, firstId, secondId);
    }
}
