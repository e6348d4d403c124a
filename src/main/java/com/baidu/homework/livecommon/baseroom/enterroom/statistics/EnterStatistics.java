/*
 * Passes lesson-switch results on unchanged to EnterRoomReporter.report in this package, so they
 * are tracked as ENTER_RESULT.
 */
package com.baidu.homework.livecommon.baseroom.enterroom.statistics;

/**
 * Lesson-switch name of {@link EnterRoomReporter#report}.
 */
public final class EnterStatistics {

    private EnterStatistics() {
    }

    public static void report(long courseId, long lessonId, int status, String reason) {
        EnterRoomReporter.report(courseId, lessonId, status, reason);
    }
}
