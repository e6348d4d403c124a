package com.syronix.performance;

import android.app.Application;

import com.syronix.device.LowDeviceChecker;

/** Whether the device is too weak for the full animations. */
public final class PerformanceChecker {
    private PerformanceChecker() {
    }

    public static boolean isLowEndDevice(Application application) {
        return LowDeviceChecker.isLowDevice(application);
    }
}
