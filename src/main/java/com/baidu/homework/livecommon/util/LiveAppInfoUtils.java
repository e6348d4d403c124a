package com.baidu.homework.livecommon.util;

import com.baidu.homework.base.AppContextHolder;

/**
 * The app's own version, as requests report it.
 */
public final class LiveAppInfoUtils {
    private LiveAppInfoUtils() {
    }

    /** The version name, e.g. "8.2.0". */
    public static String getAppVersion() {
        return AppContextHolder.getVersionName();
    }
}
