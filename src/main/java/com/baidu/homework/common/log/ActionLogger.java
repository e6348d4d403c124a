package com.baidu.homework.common.log;

/**
 * Statistics events of the app shell and course pages, including page shows of fragments;
 * recorded like every other event ({@link com.baidu.homework.common.stat.ActionLogger}).
 */
public final class ActionLogger {
    private ActionLogger() {
    }

    public static void log(String event, String... params) {
        com.baidu.homework.common.stat.ActionLogger.log(event, params);
    }

    /** An event named by a constant of another type (its string form is the name). */
    public static void log(Object event, String... params) {
        log(String.valueOf(event), params);
    }

    public static void logEvent(String event, String... params) {
        log(event, params);
    }

    /** An event sent at a sampling rate in percent (100 = always). */
    public static void logEvent(String event, int rate, String... params) {
        if (rate >= 100 || Math.random() * 100 < rate) {
            log(event, params);
        }
    }

    public static void logAction(String event, String... params) {
        log(event, params);
    }

    public static void onFragmentResume(Object fragment) {
        log("PAGE_RESUME", "page", fragment == null ? "" : fragment.getClass().getSimpleName());
    }

    public static void onFragmentPause(Object fragment) {
        log("PAGE_PAUSE", "page", fragment == null ? "" : fragment.getClass().getSimpleName());
    }
}
