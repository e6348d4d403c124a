package com.baidu.homework.livecommon.baseroom.aienterroom.report;

/** Outcome of each resource task of the AI room entry (success, cancel, error), reported as entry steps. */
public final class LpcUrlStatus {
    public static final LpcUrlStatus reporter = new LpcUrlStatus();

    private LpcUrlStatus() {
    }

    public void reportSuccess(int stepId, long courseId, long lessonId) {
        AiEnterRoomReporter.Companion.reportStepEnd(stepId, courseId, lessonId);
    }

    public void reportCancel(int stepId, long courseId, long lessonId) {
        AiEnterRoomReporter.Companion.reportStepError(stepId, courseId, lessonId, "cancel");
    }

    public void reportError(int stepId, long courseId, long lessonId, String error) {
        AiEnterRoomReporter.Companion.reportStepError(stepId, courseId, lessonId, error);
    }
}
