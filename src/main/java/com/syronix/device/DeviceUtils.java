package com.syronix.device;

import android.content.Context;

/** Device facts the room's animations adapt to. */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** Little memory or few cores: heavy animations are skipped. */
    public static boolean isLowEndDevice(Context context) {
        return LowDeviceChecker.isLowDevice(context);
    }
}
