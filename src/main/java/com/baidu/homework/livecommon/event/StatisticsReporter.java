package com.baidu.homework.livecommon.event;

/**
 * Reports a statistics point with its key/value pairs.
 */
public final class StatisticsReporter {
    private StatisticsReporter() {
    }

    public static void report(LiveEvent point, String... keyValues) {
        EventTracker2.track(point, keyValues);
    }
}
