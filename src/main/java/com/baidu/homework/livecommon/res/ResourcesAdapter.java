/*
 * Builds Resources whose density makes the screen's shorter side exactly 360 dp, and scales the
 * font density by the same factor. The base is returned unchanged when the screen size is unknown
 * or the density is already close enough.
 */
package com.baidu.homework.livecommon.res;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Resources scaled so that the screen's shorter side is {@link #DESIGN_WIDTH_DP} dp wide, the
 * width the page layouts were designed for.
 */
public final class ResourcesAdapter {
    public static final int DESIGN_WIDTH_DP = 360;

    private ResourcesAdapter() {
    }

    @SuppressWarnings("deprecation")
    public static Resources adapt(Resources base, Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        metrics.setTo(base.getDisplayMetrics());
        // Using the shorter side gives portrait and landscape the same density.
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        if (shortSide <= 0) {
            return base;
        }
        // Example: a 1080 px short side gives density 3.0, and densityDpi becomes 480 (3.0 × 160).
        float density = shortSide / (float) DESIGN_WIDTH_DP;
        // Differences under 0.01 count as equal, and the base is kept.
        if (Math.abs(density - metrics.density) < 0.01f) {
            return base;
        }
        // scaledDensity keeps its ratio to density, so a user font scale of 1.15 stays 1.15.
        metrics.scaledDensity = metrics.scaledDensity * density / metrics.density;
        metrics.density = density;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        Configuration configuration = new Configuration(base.getConfiguration());
        configuration.densityDpi = metrics.densityDpi;
        return new Resources(base.getAssets(), metrics, configuration);
    }
}
