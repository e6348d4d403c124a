/*
 * Offers three names for the same step report, each forwarding its ids, step and message unchanged
 * to RoomStatEvent.report.
 */
package com.baidu.homework.livecommon.baseroom.enterroom.statistics;

import com.baidu.homework.livecommon.baseroom.stat.RoomStatEvent;

/**
 * Step reports of leaving a room's pages, recorded through {@link RoomStatEvent}.
 */
public final class LastPcContent {
    private LastPcContent() {
    }

    public static void report(long firstId, long secondId, int step, String message) {
        RoomStatEvent.report(firstId, secondId, step, message);
    }

    public static void record(long firstId, long secondId, int step, String message) {
        RoomStatEvent.report(firstId, secondId, step, message);
    }

    /**
     * Does the same as report and record; the name marks the call site only.
     */
    public static void recordExit(long firstId, long secondId, int step, String message) {
        RoomStatEvent.report(firstId, secondId, step, message);
    }
}
