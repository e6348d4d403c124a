package com.baidu.homework.livecommon.baseroom.enterroom.report;

/**
 * Reports the room-entry step a page was closed on ({@link EnterRoomReporter}).
 */
public final class AddLpcUrlStatus {
    private AddLpcUrlStatus() {
    }

    public static void report(long firstId, long secondId, int step) {
        EnterRoomReporter.report(firstId, secondId, step);
    }

    public static void report(long firstId, long secondId, int step, boolean finishing) {
        EnterRoomReporter.report(firstId, secondId, step, finishing);
    }
}
