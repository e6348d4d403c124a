package com.dradenor.yike.mvp.container.signal.v2.log;

/**
 * Log of the signal pipeline (driver, containers, recovery); it writes through {@link RecoverLog}.
 */
public class SignalLogger {
    public static void logInfo(String tag, String msg) {
        com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog.logInfo(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog.logDebug(tag, msg);
    }

    public static void logError(String tag, String msg) {
        com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog.logError(tag, msg);
    }

    /** The recovery log under the name the containers use. */
    public static class RecoverLog {
        public static void logInfo(String tag, String msg) {
            SignalLogger.logInfo(tag, msg);
        }

        public static void logError(String tag, String msg) {
            SignalLogger.logError(tag, msg);
        }
    }
}
