package com.dradenor.voice.v1.evaluate.utils;

import com.dradenor.voice.v1.evaluate.config2.RequestConfig;

/** URLs of the evaluation service. */
public final class UrlUtils {
    private UrlUtils() {
    }

    /** Where an upload connects: audio search for recognition, evaluation otherwise. */
    public static String buildConnectUrl(RequestConfig config) {
        if (config != null && config.getOperationType() == 1) {
            return SpeechRequestUtils.buildAudioSearchUrl(config);
        }
        return SpeechRequestUtils.buildHttpUrl(config);
    }
}
