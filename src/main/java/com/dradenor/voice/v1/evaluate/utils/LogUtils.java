/*
 * Passes logging straight to VoiceLogFormatter: format goes to formatSafely, and logEvent goes to
 * sendLog.
 */
package com.dradenor.voice.v1.evaluate.utils;

import com.dradenor.voice.v1.evaluate.config2.RequestConfig;

/** Formatting and events of the evaluation log. */
public final class LogUtils {
    private LogUtils() {
    }

    public static String format(String pattern, Object... args) {
        return VoiceLogFormatter.formatSafely(pattern, args);
    }

    /**
     * Unlike EvaluateLog.log, the caller supplies both the event name and the timestamp.
     */
    public static void logEvent(String event, RequestConfig config, String message, long time) {
        VoiceLogFormatter.sendLog(event, config, message, time);
    }
}
