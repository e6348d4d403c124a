/*
 * Throttles debug logging per tag, timed on the monotonic elapsed-realtime clock. A message is
 * written only on a tag's first use or once intervalMs has passed since its last write; suppressed
 * messages are dropped, not queued.
 */
package com.syronix.down.control.util;

import android.os.SystemClock;

import com.syronix.common.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/** Download progress logging, at most one line per tag within the interval the caller gives. */
public final class ReportLogger {
    private static final Logger LOGGER = new Logger("DownloadLog", true);
    private static final Map<String, Long> LAST = new HashMap<>();

    private ReportLogger() {
    }

    public static void log(String tag, int intervalMs, String msg) {
        long now = SystemClock.elapsedRealtime();
        synchronized (LAST) {
            Long last = LAST.get(tag);
            // With an interval of 1000, writes at 0 ms and 400 ms keep only the first, and a write
            // at 1000 ms passes again.
            if (last != null && now - last < intervalMs) {
                return;
            }
            // Only written messages update the time, so dropped ones do not extend the quiet
            // period.
            LAST.put(tag, now);
        }
        LOGGER.d(tag, msg);
    }
}
