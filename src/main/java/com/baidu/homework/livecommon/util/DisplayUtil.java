package com.baidu.homework.livecommon.util;

import android.content.Context;
import android.content.res.Configuration;

import com.baidu.homework.common.ui.dimen.DensityUtil;

/**
 * The screen: tablet or phone, and dp to pixels.
 */
public final class DisplayUtil {
    private DisplayUtil() {
    }

    /** A tablet: the screen is at least large. */
    public static boolean isPad(Context context) {
        if (context == null) {
            return false;
        }
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int dp2px(float dp) {
        return DensityUtil.dp2px(dp);
    }
}
