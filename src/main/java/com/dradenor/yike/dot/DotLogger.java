package com.dradenor.yike.dot;

import android.util.Log;

/**
 * Log lines of the dot (performance tracking) library, all under one tag prefix.
 */
public final class DotLogger {
    private static final String PREFIX = "Dot-";

    private DotLogger() {
    }

    public static void log(String tag, String msg) {
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }
}
