/*
 * Forwards error, info and debug messages to Logcat through the one shared Companion object, and
 * LogUtil itself cannot be instantiated.
 */
package com.baidu.homework.utils;

import android.util.Log;

/**
 * Logcat shortcuts, Kotlin-companion style ({@code LogUtil.Companion.e(tag, msg)}).
 */
public final class LogUtil {
    public static final Companion Companion = new Companion();

    private LogUtil() {
    }

    public static final class Companion {
        private Companion() {
        }

        public void e(String tag, String msg) {
            // String.valueOf turns a null msg into the text "null", so Logcat never receives a
            // null message.
            Log.e(tag, String.valueOf(msg));
        }

        public void i(String tag, String msg) {
            Log.i(tag, String.valueOf(msg));
        }

        public void d(String tag, String msg) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
