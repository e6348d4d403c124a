/*
 * Returns the display metrics of the given context's resources; a null context throws
 * NullPointerException.
 */
package com.baidu.homework.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen metrics. */
public final class ScreenUtil {
    private ScreenUtil() {
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
