/*
 * Writes tracker messages to Logcat with a "Tracker-" tag prefix, but only when the global level
 * allows it. The level starts at OFF, so nothing is logged until setLevel raises it.
 */
package com.baidu.techain.log;

import android.util.Log;

/**
 * The tracker's log, filtered by level.
 */
public final class Logger {
    private static volatile LogLevel level = LogLevel.OFF;

    private Logger() {
    }

    public static void setLevel(LogLevel newLevel) {
        level = newLevel == null ? LogLevel.OFF : newLevel;
    }

    public static void debug(String tag, String message) {
        // The comparison relies on the enum order OFF < ERROR < DEBUG < VERBOSE, so DEBUG or
        // VERBOSE passes here while ERROR passes only error().
        if (level.ordinal() >= LogLevel.DEBUG.ordinal()) {
            Log.d("Tracker-" + tag, message);
        }
    }

    public static void error(String tag, String message) {
        if (level.ordinal() >= LogLevel.ERROR.ordinal()) {
            Log.e("Tracker-" + tag, message);
        }
    }
}
