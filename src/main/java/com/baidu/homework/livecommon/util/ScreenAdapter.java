package com.baidu.homework.livecommon.util;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

/**
 * Density adaptation of the live rooms on pads: the long side of the screen is made as wide as
 * the rooms were designed for (DESIGN_WIDTH_DP), so their dp layouts fill the screen the same way
 * as on a phone in landscape.
 */
public final class ScreenAdapter {
    public static final float DESIGN_WIDTH_DP = 640f;

    private ScreenAdapter() {
    }

    public static void adapt(Application application, Activity activity) {
        if (application == null || activity == null) {
            return;
        }
        DisplayMetrics appMetrics = application.getResources().getDisplayMetrics();
        int longSide = Math.max(appMetrics.widthPixels, appMetrics.heightPixels);
        if (longSide <= 0) {
            return;
        }
        float density = longSide / DESIGN_WIDTH_DP;
        float fontScale = appMetrics.density > 0 ? appMetrics.scaledDensity / appMetrics.density : 1f;
        apply(appMetrics, density, fontScale);
        apply(activity.getResources().getDisplayMetrics(), density, fontScale);
    }

    private static void apply(DisplayMetrics metrics, float density, float fontScale) {
        metrics.density = density;
        metrics.scaledDensity = density * fontScale;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
