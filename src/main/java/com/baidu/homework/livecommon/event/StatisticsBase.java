package com.baidu.homework.livecommon.event;

import com.baidu.homework.common.statistics.ActionLogger;

/** Reports a {@link TrackEvent} with key/value pairs through the action log. */
public final class StatisticsBase {
    private StatisticsBase() {
    }

    public static void onStatEvent(TrackEvent event, String... params) {
        if (event == null) {
            return;
        }
        ActionLogger.log(event.eventId, params == null ? new String[0] : params);
    }
}
