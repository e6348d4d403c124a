package com.baidu.homework.common.camera.core;

/**
 * Turns the camera screen's buttons with the device.
 */
public final class RotateAnimUtils {
    private RotateAnimUtils() {
    }

    public static void rotate(RotateAnimImageView view, int angle) {
        if (view != null) {
            view.setRotate(angle);
        }
    }
}
