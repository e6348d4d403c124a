package com.baidu.homework.common.utils;

import android.content.Context;

/**
 * How much a layout drawn for a 360dp-wide phone is scaled on the current screen: 1 on phones,
 * larger on tablets (at most 1.5).
 */
public final class ScreenAdaptUtils {
    private ScreenAdaptUtils() {
    }

    public static float getAdaptValue(Context context) {
        int smallestWidthDp = context.getResources().getConfiguration().smallestScreenWidthDp;
        if (smallestWidthDp < 600) {
            return 1f;
        }
        return Math.min(1.5f, smallestWidthDp / 360f);
    }
}
