package com.baidu.homework.livecommon.helper;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.homework.base.Callback;

/**
 * Runs a callback on the main thread (at once when already there), so a failing callback is
 * logged instead of breaking the caller.
 */
public final class CallbackHelper {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private CallbackHelper() {
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void execute(final Callback callback) {
        if (callback == null) {
            return;
        }
        Runnable run = () -> {
            try {
                callback.callback(null);
            } catch (RuntimeException e) {
                Log.w("CallbackHelper", "callback failed", e);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            MAIN.post(run);
        }
    }

    @SuppressWarnings("rawtypes")
    public static void invoke(Callback callback) {
        execute(callback);
    }
}
