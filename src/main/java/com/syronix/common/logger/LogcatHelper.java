package com.syronix.common.logger;

/** Static error logging for code that has no logger of its own. */
public final class LogcatHelper {
    private static final Logger LOGGER = new Logger("LogcatHelper", true);

    private LogcatHelper() {
    }

    public static void e(String msg) {
        LOGGER.e("", msg);
    }

    public static void e(String tag, String msg) {
        LOGGER.e(tag, msg);
    }

    public static void e(String msg, Throwable t) {
        LOGGER.e("", msg, t);
    }
}
