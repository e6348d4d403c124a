/*
 * Forwards error, warning, info and debug messages to Logcat through static methods, and INSTANCE
 * is the only object of the class.
 */
package com.baidu.homework.utils;

import android.util.Log;

/**
 * Logcat shortcuts.
 */
public final class LogUtils {
    public static final LogUtils INSTANCE = new LogUtils();

    private LogUtils() {
    }

    public static void e(String tag, String msg) {
        // A null msg is logged as the text "null" through String.valueOf.
        Log.e(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
