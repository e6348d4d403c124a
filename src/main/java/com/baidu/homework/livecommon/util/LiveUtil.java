package com.baidu.homework.livecommon.util;

import com.syronix.common.cache.CpuThreadConfig;

/** App-wide switches of the live pages. */
public final class LiveUtil {
    /** Stored switch: the AI lesson's video directory (on unless turned off). */
    public static final String KEY_VIDEO_DIRECTORY = "ai_video_directory_enabled";

    private LiveUtil() {
    }

    public static boolean isFeatureEnabled() {
        return CpuThreadConfig.getBoolean(KEY_VIDEO_DIRECTORY, true);
    }
}
