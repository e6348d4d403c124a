package com.baidu.homework.livecommon.helper;

import com.syronix.common.cache.CpuThreadConfig;

/** Seek bar settings of the playback pages. */
public final class SeekConfigHelper {
    /** Stored switch: a tap on the seek bar jumps to the tapped position (on unless turned off). */
    public static final String KEY_TAP_TO_SEEK = "playback_tap_to_seek";

    private SeekConfigHelper() {
    }

    public static boolean isTapToSeekEnabled() {
        return CpuThreadConfig.getBoolean(KEY_TAP_TO_SEEK, true);
    }
}
