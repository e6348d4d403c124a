package com.baidu.homework.livecommon.util;

import android.os.Build;

/** Whether the live features run on this device. */
public final class LiveCommonUtil {
    private LiveCommonUtil() {
    }

    /** Live runs from Android 5 on. */
    public static boolean isLiveEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
