/*
 * Passes dp conversion, screen size and pad detection through to DensityUtil, and adds two window
 * helpers: the status bar height read from the platform's dimension resource, and letting a window
 * draw under a cutout on the short edges.
 */
package com.baidu.homework.livecommon.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

/**
 * Screen helpers for live pages; sizes come from {@link DensityUtil}.
 */
public final class ScreenUtil {
    private ScreenUtil() {
    }

    public static int dp2px(float dp) {
        return DensityUtil.dp2px(dp);
    }

    public static int getScreenWidth() {
        return DensityUtil.getScreenWidth();
    }

    public static int getScreenHeight() {
        return DensityUtil.getScreenHeight();
    }

    public static boolean isPad(Context context) {
        return DensityUtil.isPad(context);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks the dimension up by name; getIdentifier returns 0 when the platform has no such
        // resource, which makes the height 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Lets the activity's content extend into a cutout on the short edges. */
    public static void adjustForNotch(Context context, Activity activity) {
        // layoutInDisplayCutoutMode exists only from API 28, so earlier versions leave the window
        // unchanged.
        if (activity == null || activity.getWindow() == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        // Changing the field alone does not update the window; setAttributes applies it.
        activity.getWindow().setAttributes(lp);
    }
}
