package com.baidu.homework.download.base.step.core;

import com.baidu.homework.download.base.step.record.DownloadStep;

/**
 * Bridges the download screen's id-based {@link StepRecorder} to the lesson's step recorder
 * ({@link com.baidu.homework.download.base.step.record.StepRecorder}, kept by the download
 * activity): step ids become {@link DownloadStep} values and every call is handed on.
 */
public final class StepRecorders {
    private StepRecorders() {
    }

    /** A core recorder handing on to {@code target}; null for a null target. */
    public static StepRecorder of(final com.baidu.homework.download.base.step.record.StepRecorder target) {
        if (target == null) {
            return null;
        }
        return new StepRecorder() {
            @Override
            public void startStep(int stepId) {
                DownloadStep step = toStep(stepId);
                if (step != null) {
                    target.enterStep(step);
                }
            }

            @Override
            public void completeStep(int stepId) {
                DownloadStep step = toStep(stepId);
                if (step != null) {
                    target.completeStep(step);
                }
            }

            @Override
            public void record(int stepId, String message) {
                DownloadStep step = toStep(stepId);
                if (step != null) {
                    target.onStepError(step, message);
                } else {
                    target.onError(message);
                }
            }

            @Override
            public void recordError(String message) {
                target.reportFailure(message);
            }
        };
    }

    /** The step of an id of {@link com.baidu.homework.download.base.step.core.DownloadStep}; null if unknown. */
    public static DownloadStep toStep(int stepId) {
        switch (stepId) {
            case com.baidu.homework.download.base.step.core.DownloadStep.STEP_ID_PERMISSION:
                return DownloadStep.STEP_ID_PERMISSION;
            case com.baidu.homework.download.base.step.core.DownloadStep.STEP_ID_SPACE_CHECK:
                return DownloadStep.STEP_ID_SPACE_CHECK;
            case com.baidu.homework.download.base.step.core.DownloadStep.STEP_ID_4G_HINT:
                return DownloadStep.STEP_ID_4G_HINT;
            case com.baidu.homework.download.base.step.core.DownloadStep.STEP_ID_DOWNLOADING:
                return DownloadStep.STEP_ID_DOWNLOADING;
            default:
                return null;
        }
    }
}
