package com.baidu.homework.livecommon.util;

import android.content.Context;

/**
 * What kind of device the app runs on.
 */
public final class DeviceUtil {
    private DeviceUtil() {
    }

    /** True on a tablet (large screen). */
    public static boolean isPad(Context context) {
        return context != null && DensityUtil.isPad(context);
    }
}
