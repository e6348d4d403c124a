package com.baidu.homework.livecommon.util;

import android.os.SystemClock;

/**
 * Drops repeated taps: a tap within {@link #MIN_INTERVAL_MS} of the last accepted one is "fast".
 */
public final class ClickUtils {
    public static final long MIN_INTERVAL_MS = 500;
    private static long lastClick;

    private ClickUtils() {
    }

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < MIN_INTERVAL_MS) {
            return true;
        }
        lastClick = now;
        return false;
    }
}
