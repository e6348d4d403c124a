/*
 * Reads the orientation from the application context's current configuration, not from any
 * activity's.
 */
package com.syronix.utils;

import android.content.res.Configuration;

import com.baidu.homework.base.AppContextHolder;

/**
 * Screen facts of the application's current configuration.
 */
public final class DensityUtil {
    private DensityUtil() {
    }

    /**
     * Portrait and undefined orientations both answer false.
     */
    public static boolean isLandscape() {
        return AppContextHolder.getAppContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }
}
