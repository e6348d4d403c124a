package com.baidu.homework.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.baidu.homework.base.AppContextHolder;

import java.util.Locale;

/**
 * Screen and device facts: display size, orientation, and the device families that need
 * special handling (by brand or model).
 */
public final class ScreenOrientationUtils {
    private ScreenOrientationUtils() {
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        Context c = context != null ? context : AppContextHolder.getContext();
        return c.getResources().getDisplayMetrics();
    }

    public static boolean isLandscape(Context context) {
        Context c = context != null ? context : AppContextHolder.getContext();
        return c != null && c.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Huawei and Honor devices, which need the tablet work-arounds. */
    public static boolean isTargetBrand() {
        return brandIs("HUAWEI", "HONOR");
    }

    /** Whether the user turned auto-rotation off. */
    public static boolean isOrientationLocked() {
        Context c = AppContextHolder.getContext();
        return c != null && Settings.System.getInt(c.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1) == 0;
    }

    /** Xiaomi calendars take the reminder alert type as an extended event property. */
    public static boolean useReminderAlertType() {
        return brandIs("XIAOMI", "REDMI");
    }

    /** Vivo calendars take the agenda alarm as an extended event property. */
    public static boolean useAgendaAlarm() {
        return brandIs("VIVO", "IQOO");
    }

    /** Tablets run landscape only. */
    public static boolean isLandscapeFixed() {
        Context c = AppContextHolder.getContext();
        return c != null && (c.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Phones in a multi-window split cannot rotate. */
    public static boolean isPortraitFixed() {
        return false;
    }

    /** Devices whose camera previews must match the screen ratio exactly. */
    public static boolean isStrictRatioDevice() {
        return brandIs("SAMSUNG");
    }

    public static boolean isStrictRatioModel() {
        String model = Build.MODEL == null ? "" : Build.MODEL.toUpperCase(Locale.ROOT);
        return model.startsWith("SM-T");
    }

    private static boolean brandIs(String... brands) {
        String brand = Build.BRAND == null ? "" : Build.BRAND.toUpperCase(Locale.ROOT);
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toUpperCase(Locale.ROOT);
        for (String b : brands) {
            if (brand.equals(b) || maker.equals(b)) {
                return true;
            }
        }
        return false;
    }
}
