package com.baidu.homework.livecommon.baseroom.enterroom.statistics;

import com.baidu.homework.livecommon.baseroom.stat.RoomStatEvent;

/**
 * Reports that the student left the way into a room: the step left on and why.
 */
public final class ExitRoomStatistics {
    private ExitRoomStatistics() {
    }

    public static void reportExit(long firstId, long secondId, int step, String reason) {
        RoomStatEvent.report(RoomStatEvent.EXIT_ROOM, firstId, secondId, "step", String.valueOf(step), "reason",
                reason == null ? "" : reason);
    }

    public static void exitRoom(long firstId, long secondId, int step, String reason) {
        reportExit(firstId, secondId, step, reason);
    }
}
