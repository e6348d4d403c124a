package com.baidu.homework.livecommon.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.baidu.homework.livecommon.voice2.VoiceTestManager;

/**
 * The recording time limit the page may set for a speech evaluation: when it runs out while the
 * host activity is still alive, the running evaluation is cancelled. Stopping the recording stops
 * the timer.
 */
public final class CollectionUtils {
    private static final CollectionUtils INSTANCE = new CollectionUtils();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    private CollectionUtils() {
    }

    public static CollectionUtils getInstance() {
        return INSTANCE;
    }

    /** Starts (or restarts) the limit of {@code seconds} for the given evaluation. */
    public synchronized void setOvertime(final Activity activity, final VoiceTestManager manager, double seconds) {
        stopTimer();
        if (manager == null || seconds <= 0) {
            return;
        }
        pending = new Runnable() {
            @Override
            public void run() {
                synchronized (CollectionUtils.this) {
                    if (pending != this) {
                        return;
                    }
                    pending = null;
                }
                if (activity != null && !activity.isFinishing()) {
                    manager.cancel();
                }
            }
        };
        handler.postDelayed(pending, (long) (seconds * 1000));
    }

    public synchronized void stopTimer() {
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
    }
}
