package com.baidu.homework.livecommon.util;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

/**
 * Scales a page to its design width: the activity's density is set so that the screen's shorter
 * side holds designWidthDp, but never below minScale of the system density.
 */
public final class AnimUtil {
    private AnimUtil() {
    }

    public static void adaptScreen(Application application, Activity activity, float designWidthDp, float minScale) {
        if (application == null || activity == null || designWidthDp <= 0) {
            return;
        }
        DisplayMetrics system = application.getResources().getDisplayMetrics();
        int shortSide = Math.min(system.widthPixels, system.heightPixels);
        float density = Math.max(shortSide / designWidthDp, system.density * minScale);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        metrics.density = density;
        metrics.scaledDensity = density * (system.scaledDensity / system.density);
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
