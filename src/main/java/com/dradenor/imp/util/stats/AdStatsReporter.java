/*
 * Logs an ADX_ITEM_RESPONSE action for a returned ad item with its psid, pvid, creativeid and
 * ishavead, turning creativeid and ishavead into strings. A null item logs nothing.
 */
package com.dradenor.imp.util.stats;

import com.baidu.homework.common.log.ActionLogger;
import com.dradenor.imp.models.AdxAdExchange2;

/** Reports that an ad came back filled, with its slot, view and creative. */
public final class AdStatsReporter {
    public static final AdStatsReporter INSTANCE = new AdStatsReporter();

    private AdStatsReporter() {
    }

    public static void report(AdxAdExchange2.ListItem item) {
        if (item != null) {
            ActionLogger.log("ADX_ITEM_RESPONSE", "psid", item.psid, "pvid", item.pvid,
                    "creativeid", String.valueOf(item.creativeid), "ishavead", String.valueOf(item.ishavead));
        }
    }

    /**
     * Instance form for callers that hold INSTANCE; it writes the same log as report.
     */
    public void reportItem(AdxAdExchange2.ListItem item) {
        report(item);
    }
}
