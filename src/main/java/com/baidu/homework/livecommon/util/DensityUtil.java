/*
 * Converts dp and sp to pixels and reports screen size, device kind and cutouts, reading the
 * application's resources and falling back to the system resources when no application is set.
 * Most public methods are aliases that forward to one core method each: dp2pxFloat and dp2px for
 * conversion, getScreenWidth and getScreenHeight for size, isPad for device kind, needsAdapt for
 * adaptation. Context-taking methods use the context for configuration and display lookups, but
 * the dp helpers that take one ignore it and use the application's metrics.
 */
package com.baidu.homework.livecommon.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.WindowManager;

import com.baidu.homework.livecommon.LiveContext;

/**
 * Unit conversion and screen facts for the live pages, from the application's display metrics.
 * A "pad" is a screen whose smallest width is at least 600dp; pads get the adapted layouts.
 */
public final class DensityUtil {
    /** Smallest screen width, in dp, from which a device counts as a pad. */
    private static final int PAD_SMALLEST_WIDTH_DP = 600;
    /**
     * Smallest width in dp below which isSmallScreen reports a small screen: a 320dp-wide phone
     * counts, a 360dp one does not.
     */
    private static final int SMALL_SCREEN_WIDTH_DP = 360;

    /**
     * The values getScreenMode returns, chosen by isPad with the application's configuration.
     */
    public static final int SCREEN_MODE_PHONE = 0;
    public static final int SCREEN_MODE_PAD = 1;

    private DensityUtil() {
    }

    private static Context appContext() {
        return LiveContext.getApplication();
    }

    /**
     * Without an application context the system resources stand in, so these helpers still answer
     * before the application is set.
     */
    private static Resources resources() {
        Context context = appContext();
        return context != null ? context.getResources() : Resources.getSystem();
    }

    private static DisplayMetrics metrics() {
        return resources().getDisplayMetrics();
    }

    // ---- dp / sp to pixels ----

    public static float dp2pxFloat(float dp) {
        // Density is read on every call, not cached, so a change to the application's display
        // metrics takes effect at once.
        return dp * metrics().density;
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds half up for non-negative input: 10dp at density 2.75
        // is 27.5 + 0.5 = 28 px.
        return (int) (dp2pxFloat(dp) + 0.5f);
    }

    /**
     * The context is ignored; the result comes from the application's metrics.
     */
    public static int dp2px(Context context, float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dp(float dp) {
        return dp2px(dp);
    }

    public static int dipToPx(float dp) {
        return dp2px(dp);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(dp);
    }

    public static int toPixels(float dp) {
        return dp2px(dp);
    }

    public static int scaledDpToPx(float dp) {
        return dp2px(dp);
    }

    public static float dpToPxExact(float dp) {
        return dp2pxFloat(dp);
    }

    public static float dipToPxF(float dp) {
        return dp2pxFloat(dp);
    }

    public static float dpToFloat(float dp) {
        return dp2pxFloat(dp);
    }

    public static int sp2px(float sp) {
        // Uses the sp scale of the metrics, so the user's font size setting enlarges the result;
        // unlike dp2px it rounds with Math.round.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics()));
    }

    public static float getDimension(int resId) {
        return resources().getDimension(resId);
    }

    public static int getDimensionPixelSize(int resId) {
        return resources().getDimensionPixelSize(resId);
    }

    // ---- screen size ----

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int screenWidth() {
        return getScreenWidth();
    }

    /** The app's window size. */
    public static Point getScreenSize() {
        return new Point(getScreenWidth(), getScreenHeight());
    }

    public static Point getWindowSize() {
        return getScreenSize();
    }

    public static Point getScreenSize(Context context) {
        // Unlike the no-argument version this reads the given context's own metrics, which can
        // differ from the application's; a null context falls back to the application.
        DisplayMetrics dm = context != null ? context.getResources().getDisplayMetrics() : metrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /** The whole display, system bars included. */
    public static Point getRealSize(Context context) {
        Point point = new Point();
        // With no display reachable the metrics size is used instead, which may leave out the
        // system bars.
        Display display = display(context);
        if (display != null) {
            display.getRealSize(point);
        } else {
            point.set(getScreenWidth(), getScreenHeight());
        }
        return point;
    }

    private static Display display(Context context) {
        Context c = context != null ? context : appContext();
        if (c == null) {
            return null;
        }
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        return wm == null ? null : wm.getDefaultDisplay();
    }

    // ---- device kind ----

    private static int smallestWidthDp(Context context) {
        Context c = context != null ? context : appContext();
        // smallestScreenWidthDp does not change with rotation, so pad detection gives the same
        // answer in portrait and landscape.
        Configuration config = c != null ? c.getResources().getConfiguration() : Resources.getSystem().getConfiguration();
        return config.smallestScreenWidthDp;
    }

    public static boolean isPad(Context context) {
        return smallestWidthDp(context) >= PAD_SMALLEST_WIDTH_DP;
    }

    public static boolean isTablet(Context context) {
        return isPad(context);
    }

    public static boolean isPadDevice(Context context) {
        return isPad(context);
    }

    public static boolean isPadScreen(Context context) {
        return isPad(context);
    }

    public static boolean isPadLayout(Context context) {
        return isPad(context);
    }

    public static boolean isLargeScreen(Context context) {
        return isPad(context);
    }

    public static boolean isMobileDevice(Context context) {
        return !isPad(context);
    }

    public static boolean isSmallScreen(Context context) {
        return smallestWidthDp(context) < SMALL_SCREEN_WIDTH_DP;
    }

    /** A pad with a squarish (4:3-like) screen, which needs its own layout. */
    public static boolean isSpecialScreen(Context context) {
        if (!isPad(context)) {
            return false;
        }
        Point size = getRealSize(context);
        int longSide = Math.max(size.x, size.y);
        int shortSide = Math.max(1, Math.min(size.x, size.y));
        // The short side is clamped to 1 to avoid dividing by zero; a 2048x1536 pad gives 1.33 and
        // counts, a 2560x1600 one gives 1.6 and does not.
        return (float) longSide / shortSide < 1.4f;
    }

    public static boolean isLandscape(Context context) {
        Context c = context != null ? context : appContext();
        return c != null && c.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getScreenMode() {
        // Passing null makes isPad use the application's configuration.
        return isPad(null) ? SCREEN_MODE_PAD : SCREEN_MODE_PHONE;
    }

    /** Pads get the density-adapted layouts. */
    public static boolean needsAdapt(Context context) {
        return isPad(context);
    }

    public static boolean needAdapt(Context context) {
        return needsAdapt(context);
    }

    public static boolean needScreenAdapt(Context context) {
        return needsAdapt(context);
    }

    public static boolean shouldAdjustDensity(Context context) {
        return needsAdapt(context);
    }

    public static boolean shouldRefresh(Context context) {
        return needsAdapt(context);
    }

    public static boolean isEnabled(Context context) {
        return needsAdapt(context);
    }

    // ---- display cutout ----

    public static boolean hasNotch(Context context) {
        // Display.getCutout exists from API 29, so older versions report no cutout.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }
        Display display = display(context);
        DisplayCutout cutout = display == null ? null : display.getCutout();
        // A cutout with no bounding rectangles is treated as no cutout.
        return cutout != null && !cutout.getBoundingRects().isEmpty();
    }

    /** How far content is moved right to clear a cutout on the left edge. */
    public static int getOffsetX() {
        Activity activity = LiveContext.getTopActivity();
        // Without a top activity there is nothing to measure, so no offset is applied.
        return activity == null ? 0 : NotchUtil.getNotchWidth(activity);
    }
}
