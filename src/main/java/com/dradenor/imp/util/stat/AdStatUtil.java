package com.dradenor.imp.util.stat;

import com.baidu.homework.common.log.ActionLogger;
import com.dradenor.imp.models.AdxAdExchange2;

/** Statistics of banner ads. */
public final class AdStatUtil {
    private AdStatUtil() {
    }

    /** Reports a banner ad shown or tapped, with its slot, view and creative. */
    public static final class Reporter {
        private Reporter() {
        }

        public static void reportShow(AdxAdExchange2.ListItem item) {
            report("ADX_ITEM_SHOW", item);
        }

        public static void reportClick(AdxAdExchange2.ListItem item) {
            report("ADX_ITEM_CLICK", item);
        }

        private static void report(String event, AdxAdExchange2.ListItem item) {
            if (item != null) {
                ActionLogger.log(event, "psid", item.psid, "pvid", item.pvid, "creativeid", String.valueOf(item.creativeid));
            }
        }
    }
}
