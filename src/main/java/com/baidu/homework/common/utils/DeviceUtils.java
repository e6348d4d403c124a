package com.baidu.homework.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.baidu.homework.base.AppContextHolder;

/** Facts about the device the app runs on. */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** A tablet: the smallest screen width is at least 600dp. */
    public static boolean isPad() {
        Configuration config = AppContextHolder.getAppContext().getResources().getConfiguration();
        return config.smallestScreenWidthDp >= 600;
    }

    /** The app's device id (cuid). */
    public static String getDeviceId() {
        return AppContextHolder.getCuid();
    }

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** A device older than Android 7. */
    public static boolean isLegacyDevice() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }

    /** A device the system itself calls low on memory, or one with less than 2 GB. */
    public static boolean isLowEndDevice(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        if (am.isLowRamDevice()) {
            return true;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem > 0 && info.totalMem < 2L * 1024 * 1024 * 1024;
    }
}
