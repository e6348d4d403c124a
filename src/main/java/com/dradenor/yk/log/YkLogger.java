package com.dradenor.yk.log;

import android.util.Log;

/**
 * Log of the correction camera pages. Callers reach it statically or through {@link #INSTANCE} /
 * {@link #instance}; every entry goes to logcat under its tag.
 */
public final class YkLogger {
    public static final YkLogger INSTANCE = new YkLogger();
    public static final YkLogger instance = INSTANCE;

    private YkLogger() {
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }
}
