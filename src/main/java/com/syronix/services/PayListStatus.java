/*
 * Wraps android.util.Log under one tag fixed at construction: d writes debug lines, and e writes
 * error lines with their throwable.
 */
package com.syronix.services;

import android.util.Log;

/**
 * Log of the app's services.
 */
public class PayListStatus {
    private final String tag;

    public PayListStatus(String tag) {
        this.tag = tag;
    }

    public void d(String msg) {
        Log.d(tag, msg);
    }

    public void e(String msg, Throwable error) {
        Log.e(tag, msg, error);
    }
}
