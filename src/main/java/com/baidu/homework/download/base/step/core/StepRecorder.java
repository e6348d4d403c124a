package com.baidu.homework.download.base.step.core;

/**
 * Records the steps of the download screen (start, completion, notes and errors) for reports.
 * A recorder overrides what it keeps; the rest is ignored.
 */
public interface StepRecorder {
    default void startStep(int stepId) {
    }

    default void completeStep(int stepId) {
    }

    default void record(int stepId, String message) {
    }

    default void recordError(String message) {
    }

    default void begin(int stepId) {
        startStep(stepId);
    }

    default void complete(int stepId) {
        completeStep(stepId);
    }
}
