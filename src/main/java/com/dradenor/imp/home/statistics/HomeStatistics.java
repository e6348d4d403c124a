package com.dradenor.imp.home.statistics;

import com.baidu.homework.common.log.ActionLogger;

/** Statistics of the home's server-defined widgets (e.g. ION_001 when a widget cannot be decoded). */
public final class HomeStatistics {
    private HomeStatistics() {
    }

    public static void report(String event, String... params) {
        ActionLogger.log(event, params);
    }

    public static void track(String event, String... params) {
        report(event, params);
    }
}
