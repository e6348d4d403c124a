/*
 * Builds one card-log line per call and writes it through a single tagged Logger, at debug level
 * for progress lines and at error level for failures. Every public method here ends in log or
 * logError, and both format their text with line. Each entry therefore starts with the same
 * bracketed prefix of lesson, card type, signal number and message id. The other methods only put
 * a fixed word or the step in front of the caller's message.
 */
package com.syronix.airclass.live.common.log;

import com.syronix.airclass.live.plugin.base.LivePluginData;
import com.syronix.common.logger.Logger;

/**
 * Log of the interactive cards (question cards, red bags, matching questions, read-along): each
 * line carries the lesson, the signal number and the signal's message id.
 */
public final class LiveCardLogger {

    private static final Logger LOGGER = new Logger("LiveCard", true);

    private LiveCardLogger() {
    }

    static String line(LivePluginData data, int signNo, long msgId, String msg) {
        // A null data gives lesson 0 and an empty type, so the line is still written, for example
        // "[lesson=0 type= sign=5 msg=9] shown".
        long lessonId = data == null ? 0 : data.mLessonId;
        // A type that is present but null also gives an empty type rather than failing on name().
        String type = data == null || data.mType == null ? "" : data.mType.name();
        return "[lesson=" + lessonId + " type=" + type + " sign=" + signNo + " msg=" + msgId + "] " + msg;
    }

    public static void log(LivePluginData data, int signNo, long msgId, String msg) {
        LOGGER.d("card", line(data, signNo, msgId, msg));
    }

    /** isError marks a line that reports a failure. */
    public static void log(LivePluginData data, int signNo, long msgId, String msg, boolean isError) {
        // The flag picks the level: true goes to the error level through logError, and false goes
        // to the debug level through log.
        if (isError) {
            logError(data, signNo, msgId, msg);
        } else {
            log(data, signNo, msgId, msg);
        }
    }

    public static void logError(LivePluginData data, int signNo, long msgId, String msg) {
        LOGGER.e("card", line(data, signNo, msgId, msg));
    }

    public static void logError(LivePluginData data, int signNo, long msgId, String msg, boolean isError) {
        logError(data, signNo, msgId, msg);
    }

    /** A card step (1 show, 2 answer, 3 close) that went wrong. */
    public static void logErrorWithStep(LivePluginData data, int signNo, long msgId, int step, String msg) {
        // The step is put in front of the message, so step 2 with "timeout" is written as "step=2
        // timeout" at error level.
        logError(data, signNo, msgId, "step=" + step + " " + msg);
    }

    public static void logResponse(LivePluginData data, int signNo, long msgId) {
        log(data, signNo, msgId, "response");
    }

    public static void logRequestError(LivePluginData data, int signNo, long msgId, String msg) {
        logError(data, signNo, msgId, "request failed: " + msg);
    }

    public static void reportShowError(LivePluginData data, int signNo, long msgId, String msg) {
        logError(data, signNo, msgId, "show failed: " + msg);
    }

    public static void reportShowSuccess(LivePluginData data, int signNo, long msgId) {
        log(data, signNo, msgId, "shown");
    }

    public static void reportSignalError(LivePluginData data, int signNo, long msgId, String msg) {
        logError(data, signNo, msgId, "bad signal: " + msg);
    }
}
