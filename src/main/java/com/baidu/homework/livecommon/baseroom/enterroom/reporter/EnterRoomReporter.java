/*
 * Passes stage reports on to the report package's EnterRoomReporter, which records them as "page
 * closed", or as "page finishing" when the finishing flag is true.
 */
package com.baidu.homework.livecommon.baseroom.enterroom.reporter;

/**
 * Reports the room-entry stage a page was closed on
 * ({@link com.baidu.homework.livecommon.baseroom.enterroom.report.EnterRoomReporter}).
 */
public final class EnterRoomReporter {
    private EnterRoomReporter() {
    }

    public static void reportStage(long firstId, long secondId, int stage) {
        com.baidu.homework.livecommon.baseroom.enterroom.report.EnterRoomReporter.report(firstId, secondId, stage);
    }

    /**
     * The stage goes through unchanged as that reporter's step.
     */
    public static void reportStage(long firstId, long secondId, int stage, boolean finishing) {
        com.baidu.homework.livecommon.baseroom.enterroom.report.EnterRoomReporter.report(firstId, secondId, stage, finishing);
    }
}
