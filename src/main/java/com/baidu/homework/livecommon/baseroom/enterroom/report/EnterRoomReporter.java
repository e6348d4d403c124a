package com.baidu.homework.livecommon.baseroom.enterroom.report;

import com.baidu.homework.livecommon.baseroom.stat.RoomStatEvent;

/**
 * Reports the step a room entry left off at (the page was closed on that step).
 */
public final class EnterRoomReporter {
    private EnterRoomReporter() {
    }

    public static void report(long firstId, long secondId, int step) {
        RoomStatEvent.report(firstId, secondId, step, "page closed");
    }

    /** As {@link #report(long, long, int)}, noting whether the page was already finishing. */
    public static void report(long firstId, long secondId, int step, boolean finishing) {
        RoomStatEvent.report(firstId, secondId, step, finishing ? "page finishing" : "page closed");
    }
}
