package com.baidu.homework.download.base.step.record;

/**
 * Steps of preparing a lesson's resources before entering its room.
 */
public enum DownloadStep {
    STEP_ID_PERMISSION,
    STEP_ID_SPACE_CHECK,
    STEP_ID_4G_HINT,
    STEP_ID_DOWNLOADING
}
