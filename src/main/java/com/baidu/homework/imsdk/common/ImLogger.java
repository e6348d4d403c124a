/*
 * Static helpers that write to Android logcat. The one-argument forms use the fixed TAG, and the
 * two-argument forms use the caller's tag, or TAG when it is null. Every message goes through
 * String.valueOf, so a null message prints as "null". log, info, logWithTag and logInfo write at
 * info level; d and debug write at debug level; warn at warning; error and e at error.
 */
package com.baidu.homework.imsdk.common;

import android.util.Log;

/**
 * Logger of the long-connection (IM) layer and the room code around it: everything goes to logcat
 * under one tag, or under the given one.
 */
public final class ImLogger {
    public static final String TAG = "ImLogger";

    private ImLogger() {
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void logWithTag(String tag, String msg) {
        log(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        log(tag, msg);
    }

    public static void info(String msg) {
        log(msg);
    }

    public static void info(String tag, String msg) {
        log(tag, msg);
    }

    public static void d(String msg) {
        debug(msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag == null ? TAG : tag, String.valueOf(msg));
    }
}
