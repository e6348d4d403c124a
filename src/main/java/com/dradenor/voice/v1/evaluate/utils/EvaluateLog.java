package com.dradenor.voice.v1.evaluate.utils;

import com.dradenor.voice.v1.evaluate.config2.RequestConfig;

/** A line of the evaluation log for a session. */
public final class EvaluateLog {
    private EvaluateLog() {
    }

    public static void log(RequestConfig config, String message) {
        VoiceLogFormatter.sendLog("voice_evaluate_log", config, message, System.currentTimeMillis());
    }
}
