package com.dradenor.yk.util;

import android.os.Build;

import java.util.Locale;

/** Device quirks of the camera pages' rotation handling. */
public final class RotationUtils {
    private RotationUtils() {
    }

    /**
     * Whether the display rotation must be worked out again after a configuration change: on
     * tablets of makers whose display reports a turned natural orientation.
     */
    public static boolean needRotateFix() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        return maker.contains("huawei") || maker.contains("honor") || maker.contains("lenovo");
    }
}
