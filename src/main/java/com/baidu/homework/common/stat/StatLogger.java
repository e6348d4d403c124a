package com.baidu.homework.common.stat;

/**
 * Statistics events of the course pages; recorded like every other event ({@link ActionLogger}).
 */
public final class StatLogger {
    private StatLogger() {
    }

    public static void log(String event, String... params) {
        ActionLogger.log(event, params);
    }

    public static void logEvent(String event, String... params) {
        ActionLogger.log(event, params);
    }
}
