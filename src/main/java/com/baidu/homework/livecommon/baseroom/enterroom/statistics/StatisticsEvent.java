package com.baidu.homework.livecommon.baseroom.enterroom.statistics;

import com.baidu.homework.livecommon.baseroom.stat.RoomStatEvent;
import com.baidu.homework.livecommon.event.LiveEvent;

/**
 * Room-entry events reported with the lesson they belong to.
 */
public final class StatisticsEvent {
    /** The student left a page before entering the room. */
    public static final LiveEvent exitEvent = RoomStatEvent.EXIT_ROOM;

    private StatisticsEvent() {
    }

    public static void report(LiveEvent event, long firstId, long secondId) {
        RoomStatEvent.report(event, firstId, secondId);
    }
}
