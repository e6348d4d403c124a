package com.baidu.homework.livecommon.util;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

/**
 * Scales an activity's density so its short edge spans the design width in dp: phone layouts are
 * designed 375dp wide, pad layouts 768dp.
 */
public final class ScreenAdaptUtil {
    public static final int PHONE_DESIGN_DP = 375;
    public static final int PAD_DESIGN_DP = 768;

    private ScreenAdaptUtil() {
    }

    public static void adapt(Application application, Activity activity) {
        adapt(application, activity, DensityUtil.isPad(application) ? PAD_DESIGN_DP : PHONE_DESIGN_DP, 1f);
    }

    /** As {@link #adapt(Application, Activity)}, with the design width and a scale factor given. */
    public static void adapt(Application application, Activity activity, int designWidthDp, float factor) {
        if (application == null || activity == null || designWidthDp <= 0) {
            return;
        }
        DisplayMetrics app = application.getResources().getDisplayMetrics();
        int shortEdge = Math.min(app.widthPixels, app.heightPixels);
        float density = shortEdge * factor / designWidthDp;
        float scaledDensity = density * (app.scaledDensity / app.density);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        metrics.density = density;
        metrics.scaledDensity = scaledDensity;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
