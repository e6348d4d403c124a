package com.syronix.log;

/** Same as {@link Logger#log(String)}. */
public final class LogUtil {
    private LogUtil() {
    }

    public static void log(String msg) {
        Logger.log(msg);
    }
}
