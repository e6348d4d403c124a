package com.syronix.design.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowInsets;

/** Screen facts the dialogs lay out by. */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** Whether the screen has a cutout at the top. */
    public static boolean hasNotch(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
