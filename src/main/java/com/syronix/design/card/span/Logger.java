package com.syronix.design.card.span;

import android.util.Log;

/** Debug log of the card text helpers. */
final class Logger {
    private Logger() {
    }

    static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
