package com.dradenor.imp.util;

import com.dradenor.imp.models.AdxAdExchange2;

/** Reports a filled ad; hands on to {@link com.dradenor.imp.util.stats.AdStatsReporter}. */
public final class AdStatsReporter {
    private AdStatsReporter() {
    }

    public static void report(AdxAdExchange2.ListItem item) {
        com.dradenor.imp.util.stats.AdStatsReporter.report(item);
    }
}
