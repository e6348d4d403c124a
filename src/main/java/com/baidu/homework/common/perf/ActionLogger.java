package com.baidu.homework.common.perf;

/**
 * Marks the steps of loading a page (request sent, web view loading, loaded); hands on to
 * {@link com.baidu.homework.common.stat.ActionLogger}.
 */
public final class ActionLogger {
    private ActionLogger() {
    }

    public static void log(String step) {
        com.baidu.homework.common.stat.ActionLogger.log(step);
    }
}
