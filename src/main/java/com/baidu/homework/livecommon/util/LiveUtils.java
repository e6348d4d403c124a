package com.baidu.homework.livecommon.util;

import com.baidu.homework.livecommon.LiveContext;

/**
 * Whether the live features are on in this app.
 */
public final class LiveUtils {
    private LiveUtils() {
    }

    public static boolean isEnabled() {
        return LiveContext.isLiveEnabled();
    }

    public static boolean isLiveOn() {
        return isEnabled();
    }
}
