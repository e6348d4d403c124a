/*
 * Offers reporting-side names that forward to the card log of the log package, at most adding a
 * fixed word, so the line format and level are decided there. Plain report and log lines land at
 * debug level, while logCardError and logSubmitFailure land at error level. The boolean overload
 * of report lets the caller choose the level, and the step overload always writes an error line.
 */
package com.syronix.airclass.live.common.report;

import com.syronix.airclass.live.plugin.base.LivePluginData;

/**
 * Reporting names of the card log ({@link com.syronix.airclass.live.common.log.LiveCardLogger}).
 */
public final class LiveCardLogger {

    private LiveCardLogger() {
    }

    public static void log(LivePluginData data, int signNo, long msgId, String msg) {
        com.syronix.airclass.live.common.log.LiveCardLogger.log(data, signNo, msgId, msg);
    }

    public static void report(LivePluginData data, int signNo, long msgId, String msg) {
        com.syronix.airclass.live.common.log.LiveCardLogger.log(data, signNo, msgId, msg);
    }

    public static void report(LivePluginData data, int signNo, long msgId, String msg, boolean isError) {
        com.syronix.airclass.live.common.log.LiveCardLogger.log(data, signNo, msgId, msg, isError);
    }

    /**
     * Written at error level as "step=N msg", the same as logErrorWithStep.
     */
    public static void report(LivePluginData data, int signNo, long msgId, int step, String msg) {
        com.syronix.airclass.live.common.log.LiveCardLogger.logErrorWithStep(data, signNo, msgId, step, msg);
    }

    public static void logCardError(LivePluginData data, int signNo, long msgId, String msg) {
        com.syronix.airclass.live.common.log.LiveCardLogger.logError(data, signNo, msgId, msg);
    }

    public static void logCardShown(LivePluginData data, int signNo, long msgId) {
        com.syronix.airclass.live.common.log.LiveCardLogger.reportShowSuccess(data, signNo, msgId);
    }

    public static void logCardClose(LivePluginData data, int signNo, long msgId, int step, String msg) {
        // Unlike the step overload of report, a close with its step is written at debug level, for
        // example "close step=3 done".
        com.syronix.airclass.live.common.log.LiveCardLogger.log(data, signNo, msgId, "close step=" + step + " " + msg);
    }

    public static void logSubmitStart(LivePluginData data, int signNo, long msgId) {
        com.syronix.airclass.live.common.log.LiveCardLogger.log(data, signNo, msgId, "submit start");
    }

    public static void logSubmitSuccess(LivePluginData data, int signNo, long msgId) {
        com.syronix.airclass.live.common.log.LiveCardLogger.log(data, signNo, msgId, "submit success");
    }

    public static void logSubmitFailure(LivePluginData data, int signNo, long msgId, String msg) {
        // A failure gets a "submit failed: " prefix and the error level, while submit start and
        // success are written at debug level.
        com.syronix.airclass.live.common.log.LiveCardLogger.logError(data, signNo, msgId, "submit failed: " + msg);
    }
}
