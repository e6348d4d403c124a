package com.baidu.homework.download.base.step.record;

/**
 * Records the steps of preparing a lesson's resources. Implementations answer the four abstract
 * methods; the other names hand on to them.
 */
public interface StepRecorder {
    void onStepStart(DownloadStep step);

    void onStepEnd(DownloadStep step);

    void onStepError(DownloadStep step, String error);

    void onError(String error);

    default void enterStep(DownloadStep step) {
        onStepStart(step);
    }

    default void completeStep(DownloadStep step) {
        onStepEnd(step);
    }

    default void reportFailure(String error) {
        onError(error);
    }
}
