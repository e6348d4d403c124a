package com.syronix.device;

import android.content.Context;

/** Whether the device is too weak for the full animations ({@link LowDeviceChecker}). */
public final class DevicePerformance {
    private DevicePerformance() {
    }

    public static boolean isLowEnd(Context context) {
        return LowDeviceChecker.isLowDevice(context);
    }

    public static boolean isLowPerformance(Context context) {
        return LowDeviceChecker.isLowDevice(context);
    }
}
