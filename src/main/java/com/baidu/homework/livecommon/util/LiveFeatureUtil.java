package com.baidu.homework.livecommon.util;


/** Switches of the live features. */
public final class LiveFeatureUtil {
    private LiveFeatureUtil() {
    }

    /** The live features are offered on this build (not on Android versions the live room does not support). */
    public static boolean isFeatureEnabled() {
        return LiveCommonUtil.isLiveEnabled();
    }
}
