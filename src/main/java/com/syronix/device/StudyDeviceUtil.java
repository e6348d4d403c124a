package com.syronix.device;

import android.os.Build;

import java.util.Locale;

/** Recognises study tablets, which are too weak for the richer lessons. */
public final class StudyDeviceUtil {
    private StudyDeviceUtil() {
    }

    /** A study tablet of the low-end line: few cores. */
    public static boolean isLowEndDevice() {
        return isStudyDevice() && Runtime.getRuntime().availableProcessors() <= 4;
    }

    public static boolean isReadBoyDevice() {
        return contains(Build.MANUFACTURER, "readboy") || contains(Build.BRAND, "readboy");
    }

    private static boolean isStudyDevice() {
        return isReadBoyDevice() || contains(Build.MODEL, "study") || contains(Build.PRODUCT, "study");
    }

    private static boolean contains(String value, String part) {
        return value != null && value.toLowerCase(Locale.ROOT).contains(part);
    }
}
