package com.syronix.util;

import android.util.Log;

/**
 * One-line log of the courseware download screens.
 */
public final class Logger {

    private static final String TAG = "LiveDown";

    private Logger() {
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
