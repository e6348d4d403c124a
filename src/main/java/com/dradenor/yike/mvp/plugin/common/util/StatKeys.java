package com.dradenor.yike.mvp.plugin.common.util;

import com.baidu.homework.livecommon.event.LiveEvent;

/**
 * Statistics keys of the group show ({@link LiveStatEvents}).
 */
public final class StatKeys {
    public static final LiveEvent groupSpotlightGestureAcceptSuccess = LiveStatEvents.groupSpotlightGestureAcceptSuccess;

    private StatKeys() {
    }
}
