/*
 * Classes a device as low-end by its core count first, then by the system's low-RAM flag, then by
 * total memory under 2 GB.
 */
package com.syronix.device;

import android.app.ActivityManager;
import android.content.Context;

/** Tells low-end devices: little memory or few cores. */
public final class LowDeviceChecker {
    /** Devices with less memory than this (2 GB) count as low-end. */
    private static final long LOW_MEMORY_BYTES = 2L * 1024 * 1024 * 1024;

    private LowDeviceChecker() {
    }

    public static boolean isLowDevice(Context context) {
        if (Runtime.getRuntime().availableProcessors() <= 2) {
            return true;
        }
        // Without a context or activity service only the core count can decide, so the device
        // counts as not low-end.
        ActivityManager manager = context == null ? null
                : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        if (manager.isLowRamDevice()) {
            return true;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        // A total of 0 is not counted as low, while 1.5 GB on four cores is.
        return info.totalMem > 0 && info.totalMem < LOW_MEMORY_BYTES;
    }
}
