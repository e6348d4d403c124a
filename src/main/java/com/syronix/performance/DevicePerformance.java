package com.syronix.performance;

import android.content.Context;

/**
 * Whether the device is too weak for the full animations
 * ({@link com.syronix.device.DevicePerformance}).
 */
public final class DevicePerformance {
    private DevicePerformance() {
    }

    public static boolean isLowPerformance(Context context) {
        return com.syronix.device.DevicePerformance.isLowPerformance(context);
    }
}
