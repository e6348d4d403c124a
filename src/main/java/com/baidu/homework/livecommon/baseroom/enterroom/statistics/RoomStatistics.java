/*
 * Forwards a room page's event and step reports unchanged to RoomStatEvent.report.
 */
package com.baidu.homework.livecommon.baseroom.enterroom.statistics;

import com.baidu.homework.livecommon.baseroom.stat.RoomStatEvent;
import com.baidu.homework.livecommon.event.LiveEvent;

/**
 * Statistics of a room page, recorded through {@link RoomStatEvent}.
 */
public final class RoomStatistics {
    /**
     * The same instance as RoomStatEvent.ENTER_ROOM, which RoomFlags.recordEnter also reports.
     */
    public static final LiveEvent ROOM_ENTER_EVENT = RoomStatEvent.ENTER_ROOM;

    private RoomStatistics() {
    }

    public static void report(LiveEvent event, long firstId, long secondId, String... keyValues) {
        RoomStatEvent.report(event, firstId, secondId, keyValues);
    }

    public static void report(long firstId, long secondId, int step, String message) {
        RoomStatEvent.report(firstId, secondId, step, message);
    }
}
