package com.syronix.debug;

import android.util.Log;

/** Debug-level log lines of the web actions. */
public final class DebugLog {
    private static final String TAG = "DebugLog";

    private DebugLog() {
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
