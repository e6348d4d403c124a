package com.syronix.device;

import android.app.ActivityManager;
import android.content.Context;

/** Device class checks, used to switch off costly effects on weak devices. */
public final class DeviceUtil {
    private static final long LOW_MEMORY_BYTES = 3L * 1024 * 1024 * 1024;

    private DeviceUtil() {
    }

    /** A low-RAM device, one with less than 3 GB of memory, or one with fewer than 4 cores. */
    public static boolean isLowEndDevice(Context context) {
        if (Runtime.getRuntime().availableProcessors() < 4) {
            return true;
        }
        ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        if (am.isLowRamDevice()) {
            return true;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem > 0 && info.totalMem < LOW_MEMORY_BYTES;
    }

    public static boolean isLowDevice(Context context) {
        return isLowEndDevice(context);
    }
}
