/*
 * Writes payment-flow messages to logcat at info level under the tag PayLog; a null message is
 * logged as "null".
 */
package com.syronix.pay.log;

import android.util.Log;

/**
 * Log of the payment flow.
 */
public final class PayLogger {
    private static final String TAG = "PayLog";

    private PayLogger() {
    }

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
