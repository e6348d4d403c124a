package com.baidu.homework.common.utils;

import android.content.res.Configuration;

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
}
