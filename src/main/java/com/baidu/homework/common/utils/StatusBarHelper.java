package com.baidu.homework.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

/** Status bar colours. */
public final class StatusBarHelper {
    private StatusBarHelper() {
    }

    /** Whether dark status bar icons can be asked for (Android 6 and later). */
    public static boolean isLightModeSupported(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (activity != null && activity.getWindow() != null) {
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
