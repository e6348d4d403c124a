/*
 * Reads the display cutout from the activity's root window insets and reduces it to a presence
 * flag and two pixel sizes. Every query gives false or 0 below Android P, without an activity,
 * window or decor view, or while the decor view has no insets yet, for example before it is
 * attached.
 */
package com.baidu.homework.livecommon.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.util.List;

/**
 * The display cutout ("notch") of an activity's window.
 */
public final class NotchUtil {
    private NotchUtil() {
    }

    private static DisplayCutout cutout(Activity activity) {
        // DisplayCutout exists only from API 28, so earlier versions are treated as having no
        // cutout.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        View decor = activity.getWindow() == null ? null : activity.getWindow().getDecorView();
        WindowInsets insets = decor == null ? null : decor.getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }

    public static boolean hasNotch(Activity activity) {
        DisplayCutout cutout = cutout(activity);
        // A cutout object with no bounding rectangles counts as no notch.
        return cutout != null && !cutout.getBoundingRects().isEmpty();
    }

    /** The cutout's extent across the short edge it sits on: its width in landscape. */
    public static int getNotchWidth(Activity activity) {
        DisplayCutout cutout = cutout(activity);
        if (cutout == null) {
            return 0;
        }
        // Takes the largest of the four safe insets, e.g. a landscape window with left inset 80
        // and the others 0 gives 80.
        return Math.max(Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()),
                Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetBottom()));
    }

    /** The largest dimension of the cutout rectangles. */
    public static int getNotchHeight(Activity activity) {
        DisplayCutout cutout = cutout(activity);
        if (cutout == null) {
            return 0;
        }
        int max = 0;
        List<Rect> rects = cutout.getBoundingRects();
        for (Rect r : rects) {
            // The shorter side of each rectangle is its depth from the edge, e.g. a 300x80
            // rectangle counts as 80; the deepest rectangle wins, and an empty list leaves 0.
            max = Math.max(max, Math.min(r.width(), r.height()));
        }
        return max;
    }
}
