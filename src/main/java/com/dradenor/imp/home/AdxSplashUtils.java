package com.dradenor.imp.home;

import android.os.Build;

import java.util.Locale;

/** Device facts the ad exchange's settings request carries. */
public final class AdxSplashUtils {
    private AdxSplashUtils() {
    }

    /** The push channel of the device's maker (e.g. "xiaomi", "huawei"); "other" when unknown. */
    public static String getPNSType() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        switch (maker) {
            case "xiaomi":
            case "huawei":
            case "honor":
            case "oppo":
            case "vivo":
            case "meizu":
                return maker;
            default:
                return "other";
        }
    }
}
