package com.syronix.threading;

import android.os.Handler;
import android.os.Looper;

/** Creates thread checkers. */
public final class ThreadCheckers {
    private ThreadCheckers() {
    }

    /** A checker for the calling thread (the main thread when the caller has no looper). */
    public static ThreadChecker create() {
        Looper looper = Looper.myLooper();
        final Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        return new ThreadChecker() {
            @Override
            public boolean isCurrentThread() {
                return Looper.myLooper() == handler.getLooper();
            }

            @Override
            public void post(Runnable task) {
                handler.post(task);
            }
        };
    }
}
