package com.baidu.homework.stat;

import com.dradenor.stat.EventStatistics;

/**
 * Sends a statistics event with key-value pairs.
 */
public final class StatUtil {
    private StatUtil() {
    }

    public static void onEvent(String event, String... keyValues) {
        EventStatistics.TrackSender.send(event, keyValues);
    }
}
