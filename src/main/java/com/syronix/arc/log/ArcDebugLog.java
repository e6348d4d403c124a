/*
 * Passes the upload module's info and error messages straight to Android logcat under the caller's
 * tag.
 */
package com.syronix.arc.log;

import android.util.Log;

/** Debug log of the log-upload module. */
public final class ArcDebugLog {
    private ArcDebugLog() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
