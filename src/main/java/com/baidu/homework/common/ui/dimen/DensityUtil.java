/*
 * Converts dp values to pixels and reports the screen size, all from one display-metrics lookup.
 * That lookup falls back from a given context to the application context held by AppContextHolder,
 * and then to the system resources. Every dp-to-pixel method, including those on the Companion
 * object, ends in dp2px(Context, float), so rounding is the same whichever name a caller uses.
 */
package com.baidu.homework.common.ui.dimen;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.baidu.homework.base.AppContextHolder;

/**
 * dp to pixel conversion and screen size, from the application's display metrics.
 */
public final class DensityUtil {
    /** For callers that reach the helpers through a companion object. */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public int getScreenWidth() {
            return DensityUtil.getScreenWidth();
        }

        public int getScreenHeight() {
            return DensityUtil.getScreenHeight();
        }

        public int dp2px(float dp) {
            return DensityUtil.dp2px(dp);
        }
    }

    private DensityUtil() {
    }

    /**
     * Picks the metrics of the given context, else those of the application context, else the
     * system ones, so a value is returned even when no context is available.
     */
    private static DisplayMetrics metrics(Context context) {
        Context c = context != null ? context : AppContextHolder.getContext();
        return c != null ? c.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px. Negative values round toward zero instead: -1 dp
        // at 2.75 gives (int)(-2.25) = -2.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dp2px(null, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int toPx(float dp) {
        return dp2px(dp);
    }

    public static int toPixels(float dp) {
        return dp2px(dp);
    }

    public static int dipToPx(float dp) {
        return dp2px(dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /**
     * Passes a null context, so the size always comes from the application (or system) metrics and
     * never from an activity's.
     */
    public static int getScreenWidth() {
        return metrics(null).widthPixels;
    }

    public static int getScreenHeight() {
        return metrics(null).heightPixels;
    }
}
