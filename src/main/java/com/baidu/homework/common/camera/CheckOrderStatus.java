package com.baidu.homework.common.camera;

import android.content.res.Configuration;

/**
 * The camera screen's orientation state: the device orientation the sensor reported and whether
 * the picture rotation is locked.
 */
public final class CheckOrderStatus {
    public static final int PORTRAIT = Configuration.ORIENTATION_PORTRAIT;

    /** The last device orientation (degrees) the camera screen saw. */
    public static int deviceOrientation;
    private static int rotationLock;

    private CheckOrderStatus() {
    }

    /** 0 unlocks the rotation; any other value locks it. */
    public static void setRotationLock(int lock) {
        rotationLock = lock;
    }

    public static boolean isRotationLocked() {
        return rotationLock != 0;
    }
}
