package com.baidu.homework.download.base.step.core;

/**
 * The steps of entering a lesson through the download screen, by id.
 */
public final class DownloadStep {
    public static final int STEP_ID_PERMISSION = 1;
    public static final int STEP_ID_SPACE_CHECK = 2;
    public static final int STEP_ID_4G_HINT = 3;
    public static final int STEP_ID_DOWNLOADING = 4;

    private DownloadStep() {
    }
}
