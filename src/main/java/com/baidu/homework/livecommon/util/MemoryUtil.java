package com.baidu.homework.livecommon.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * The device's memory.
 */
public final class MemoryUtil {
    private MemoryUtil() {
    }

    /** Total memory of the device, in MB; 0 when it cannot be read. */
    public static int getTotalMemory(Context context) {
        ActivityManager manager = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return 0;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return (int) (info.totalMem / (1024 * 1024));
    }
}
