package com.baidu.homework.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * The launch gate: waits on the main thread until the application's start-up work has run, then
 * calls onReady; if that takes longer than {@link #TIMEOUT_MS} it calls onTimeout instead. Exactly
 * one of the two runs, and neither once the activity is finishing.
 */
public final class StartupHelper {
    static final long TIMEOUT_MS = 3000L;
    private static final long POLL_MS = 50L;

    private StartupHelper() {
    }

    public static void start(Activity activity, Runnable onReady, Runnable onTimeout) {
        Handler handler = new Handler(Looper.getMainLooper());
        long deadline = android.os.SystemClock.elapsedRealtime() + TIMEOUT_MS;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                if (BaseApplication.HAS_INIT) {
                    onReady.run();
                } else if (android.os.SystemClock.elapsedRealtime() >= deadline) {
                    onTimeout.run();
                } else {
                    handler.postDelayed(this, POLL_MS);
                }
            }
        });
    }
}
