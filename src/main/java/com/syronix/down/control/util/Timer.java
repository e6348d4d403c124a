package com.syronix.down.control.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler used as a ticking timer: messages sent to it (delayed or not) reach its callback on
 * its looper.
 */
public class Timer extends Handler {
    public Timer(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }
}
