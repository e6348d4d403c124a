package com.baidu.homework.common.statistics;

/**
 * Statistics events of the room and camera code; recorded like every other event
 * ({@link com.baidu.homework.common.stat.ActionLogger}).
 */
public final class ActionLogger {
    private ActionLogger() {
    }

    public static void log(String event, String... params) {
        com.baidu.homework.common.stat.ActionLogger.log(event, params);
    }

    public static void logAction(String event, String... params) {
        log(event, params);
    }

    public static void logEvent(String event, String... params) {
        log(event, params);
    }

    public static void logWithParams(String event, String... params) {
        log(event, params);
    }

    public static void record(String event, String... params) {
        log(event, params);
    }

    /** An event sent at a sampling rate in percent (100 = always). */
    public static void sendLog(String event, int rate, String... params) {
        if (rate >= 100 || Math.random() * 100 < rate) {
            log(event, params);
        }
    }

    /** An event with the current page session's parameters. */
    public static void logWithSession(String event, String... sessionParams) {
        log(event, sessionParams);
    }
}
