/*
 * Reads the check interval from the private "techain" shared preferences under the key "interval",
 * and falls back to 3600 seconds (one hour).
 */
package com.baidu.techain.content;

import android.content.Context;

/**
 * The interval, in seconds, between the push helpers' periodic checks.
 */
public final class LastPcContent {
    public static final int DEFAULT_INTERVAL_S = 3600;
    private static final String PREFS = "techain";

    private LastPcContent() {
    }

    public static int getInterval(Context context) {
        // A null context cannot open preferences, so the default is returned.
        if (context == null) {
            return DEFAULT_INTERVAL_S;
        }
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("interval", DEFAULT_INTERVAL_S);
    }
}
