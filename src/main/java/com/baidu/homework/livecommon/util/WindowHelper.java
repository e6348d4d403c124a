/*
 * Copies density, scaled density and dpi from the application's display metrics into the
 * activity's, so both measure with one scale.
 */
package com.baidu.homework.livecommon.util;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

/** Gives an activity the application's display density again after the system changed it. */
public final class WindowHelper {
    private WindowHelper() {
    }

    public static void refresh(Application application, Activity activity) {
        if (application == null || activity == null) {
            return;
        }
        DisplayMetrics app = application.getResources().getDisplayMetrics();
        DisplayMetrics own = activity.getResources().getDisplayMetrics();
        // The activity's metrics object is changed in place, not replaced.
        own.density = app.density;
        own.scaledDensity = app.scaledDensity;
        own.densityDpi = app.densityDpi;
    }
}
