package com.dradenor.base;

/** Logs exceptions of the evaluation engines. */
public final class COLogger {
    private COLogger() {
    }

    public static void log(Exception e) {
        AppLog.logException(e);
    }
}
