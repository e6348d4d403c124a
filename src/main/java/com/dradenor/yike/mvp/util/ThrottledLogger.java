/*
 * Writes error logs through one shared Logger at most once per interval. A single global timestamp
 * covers all tags, so messages under different tags throttle one another.
 */
package com.dradenor.yike.mvp.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;

public class ThrottledLogger {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static Logger logger;
    /**
     * Set at class-load time, so a call within the first interval is dropped: with 10 s, a call 3
     * s after loading is skipped.
     */
    private static long lastLogTime = System.currentTimeMillis();
    public static void initLogger(String name) {
        if (PatchProxy.proxy(new Object[]{name}, null, changeQuickRedirect, true, 50585, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        logger = new com.syronix.common.logger.Logger(name, true);
    }

    public static void logThrottled(String tag, String message, int intervalSeconds) {
        if (PatchProxy.proxy(new Object[]{tag, message, new Integer(intervalSeconds)}, null, changeQuickRedirect, true, 50587, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // If initLogger was never called, the logger is created lazily and named after the first
        // tag seen.
        if (logger == null) {
            logger = new com.syronix.common.logger.Logger(tag, true);
        }

        long currentTime = System.currentTimeMillis();
        // Seconds are converted to milliseconds as a long, avoiding int overflow; an interval of 0
        // or less lets every call through.
        if (currentTime - lastLogTime >= intervalSeconds * 1000L) {
            logger.e(tag,  message);
            lastLogTime = System.currentTimeMillis();
        }
    }

}
