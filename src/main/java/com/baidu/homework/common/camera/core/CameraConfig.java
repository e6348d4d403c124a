package com.baidu.homework.common.camera.core;

/**
 * How the camera screen treats its preview.
 */
public final class CameraConfig {
    private static final CameraConfig INSTANCE = new CameraConfig();

    private volatile boolean resumePreviewOnResume = true;

    private CameraConfig() {
    }

    public static CameraConfig getInstance() {
        return INSTANCE;
    }

    /** Whether the preview restarts in onResume (as well as in onStart). */
    public boolean shouldResumePreview() {
        return resumePreviewOnResume;
    }
}
