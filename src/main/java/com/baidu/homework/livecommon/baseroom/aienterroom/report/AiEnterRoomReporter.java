/*
 * Turns each event of AI lesson entry into alternating key/value strings, writes them to the entry
 * log, and sends them as a RoomStatEvent.ROOM_STEP event for the course and lesson. The step
 * methods send "step" with the id and "state" with start, end, error or done. reportError sends a
 * state and an error but no step, and the background and foreground methods send only an "app"
 * pair. The static methods and the Companion's methods all go through the same private report().
 */
package com.baidu.homework.livecommon.baseroom.aienterroom.report;

import com.baidu.homework.livecommon.baseroom.aienterroom.log.AiEnterRoomLog;
import com.baidu.homework.livecommon.baseroom.stat.RoomStatEvent;

/** Reports the steps of entering an AI lesson (start, end, error) and the app going to and from the background. */
public final class AiEnterRoomReporter {
    public static final Companion Companion = new Companion();

    private AiEnterRoomReporter() {
    }

    /**
     * keyValues must alternate key and value. The log joins them with commas: reportStepStart(11,
     * 5, 7) logs "report courseId=5 lessonId=7 step,11,state,start".
     */
    private static void report(long courseId, long lessonId, String... keyValues) {
        AiEnterRoomLog.info("report courseId=" + courseId + " lessonId=" + lessonId + " " + String.join(",", keyValues));
        RoomStatEvent.report(RoomStatEvent.ROOM_STEP, courseId, lessonId, keyValues);
    }

    /** A step that happens at once (no start and end). */
    public static void reportStep(int stepId, long courseId, long lessonId) {
        // "done" marks a step that has no separate start and end report.
        report(courseId, lessonId, "step", String.valueOf(stepId), "state", "done");
    }

    public static void reportBackground(long courseId, long lessonId) {
        report(courseId, lessonId, "app", "background");
    }

    public static void reportForeground(long courseId, long lessonId) {
        report(courseId, lessonId, "app", "foreground");
    }

    public static final class Companion {
        private Companion() {
        }

        public void reportStepStart(int stepId, long courseId, long lessonId) {
            report(courseId, lessonId, "step", String.valueOf(stepId), "state", "start");
        }

        public void reportStepEnd(int stepId, long courseId, long lessonId) {
            report(courseId, lessonId, "step", String.valueOf(stepId), "state", "end");
        }

        public void reportStepError(int stepId, long courseId, long lessonId, String error) {
            // String.valueOf turns a null error into "null", so the pairs stay even.
            report(courseId, lessonId, "step", String.valueOf(stepId), "state", "error", "error", String.valueOf(error));
        }

        public void reportError(long courseId, long lessonId, String error) {
            // This is for a failure that belongs to no step, such as the room info request failing
            // in the enter flow.
            report(courseId, lessonId, "state", "error", "error", String.valueOf(error));
        }

        public void reportStep(int stepId, long courseId, long lessonId) {
            AiEnterRoomReporter.reportStep(stepId, courseId, lessonId);
        }
    }
}
