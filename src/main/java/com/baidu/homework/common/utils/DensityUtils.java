package com.baidu.homework.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen metrics. */
public final class DensityUtils {
    private DensityUtils() {
    }

    /** The display's metrics (size in pixels, density). */
    public static DisplayMetrics getScreenSize(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
