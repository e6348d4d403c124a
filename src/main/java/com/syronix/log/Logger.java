package com.syronix.log;

/** Static logging for the room's web actions and plugins. */
public final class Logger {
    private static final com.syronix.common.logger.Logger LOGGER = new com.syronix.common.logger.Logger("mvp_log", true);

    private Logger() {
    }

    public static void log(String msg) {
        LOGGER.d("", msg);
    }

    public static void e(String tag, String msg) {
        LOGGER.e(tag, msg);
    }
}
