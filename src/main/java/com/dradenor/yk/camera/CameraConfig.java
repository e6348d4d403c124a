package com.dradenor.yk.camera;

/**
 * Orientation state shared by the camera pages and the preview: the screen orientation the page
 * was opened in and the last device rotation (0, 90, 180 or 270 degrees).
 */
public final class CameraConfig {
    /** {@link android.content.res.Configuration#ORIENTATION_PORTRAIT} or _LANDSCAPE. */
    public static int screenOrientation = android.content.res.Configuration.ORIENTATION_PORTRAIT;
    public static int deviceRotation = 0;

    private CameraConfig() {
    }
}
