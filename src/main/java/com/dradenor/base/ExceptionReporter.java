package com.dradenor.base;

/** Reports caught exceptions to the crash log. */
public final class ExceptionReporter {
    private ExceptionReporter() {
    }

    public static void report(Exception e) {
        AppLog.reportException(e);
    }
}
