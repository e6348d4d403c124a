package com.dradenor.base;

import android.util.Log;

/**
 * Where the libraries send exceptions they catch. The app installs a handler with
 * {@link #setErrorHandler}; without one, exceptions go to the log.
 */
public class AppLog {
    private static final String TAG = "AppLog";
    private static volatile AppLog errorHandler;

    public static void setErrorHandler(AppLog handler) {
        errorHandler = handler;
    }

    /** Called for each reported exception; the app's handler overrides it. */
    public void onException(Throwable th) {
        Log.e(TAG, "exception", th);
    }

    public static void logException(Throwable th) {
        if (th == null) {
            return;
        }
        AppLog handler = errorHandler;
        if (handler != null) {
            handler.onException(th);
        } else {
            Log.e(TAG, "exception", th);
        }
    }

    public static void logError(Throwable th) {
        logException(th);
    }

    public static void error(Throwable th) {
        logException(th);
    }

    public static void reportException(Throwable th) {
        logException(th);
    }
}
