/*
 * Logs at debug level, under its tag, how many milliseconds after `begin` each named mark
 * happened.
 */
package com.dradenor.trace;

import android.os.SystemClock;
import android.util.Log;

/**
 * Logs the time of named marks since {@link #begin()}.
 */
public class TagLogger {
    private final String tag;
    private long start;

    TagLogger(String tag) {
        this.tag = tag;
    }

    public void begin() {
        start = SystemClock.elapsedRealtime();
    }

    public void mark(String name) {
        // Before `begin` is called, `start` is 0, so a mark logs +0ms.
        Log.d(tag, name + " +" + (start == 0 ? 0 : SystemClock.elapsedRealtime() - start) + "ms");
    }
}
