package com.dradenor.yike.mvp.plugin.common.util;

import com.baidu.homework.livecommon.event.LiveEvent;

/**
 * Statistics points of the in-room plugins.
 */
public final class LiveStatisticsPoints {
    /** A collective-speaking view was shown. */
    public static final LiveEvent showSuccessPoint = new LiveEvent("集体发言展示成功", "COLLECTIVE_SPEAK_SHOW_SUCCESS");

    private LiveStatisticsPoints() {
    }
}
