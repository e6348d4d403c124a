package com.dradenor.yike.danmu.core.util;

import android.os.SystemClock;

/** The engine's clock source. */
public final class TimeUtil {
    private TimeUtil() {
    }

    /** Milliseconds since boot, not counting sleep. */
    public static long now() {
        return SystemClock.uptimeMillis();
    }
}
