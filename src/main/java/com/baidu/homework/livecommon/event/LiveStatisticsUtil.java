package com.baidu.homework.livecommon.event;

/**
 * Room statistics as the mic plugins send them: an event with key/value pairs, through
 * {@link EventTracker2}.
 */
public final class LiveStatisticsUtil {
    private LiveStatisticsUtil() {
    }

    public static void onEvent(LiveEvent event, String... keyValues) {
        EventTracker2.onEvent(event, keyValues);
    }
}
