package com.syronix.log;

/** Same as {@link Logger#log(String)}. */
public final class LogHelper {
    private LogHelper() {
    }

    public static void log(String msg) {
        Logger.log(msg);
    }
}
