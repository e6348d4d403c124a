package com.dradenor.voice.v1.evaluate.upload;

import android.text.TextUtils;

import com.dradenor.voice.v1.evaluate.config2.RequestConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Request parameters of an evaluation: what was said (reference text), how it is scored and who
 * asks; the settings describe the audio.
 */
public final class ParamsBuilder {
    private ParamsBuilder() {
    }

    /** The request parameters. */
    public static JSONObject build(RequestConfig config) {
        JSONObject json = new JSONObject();
        try {
            json.put("refText", config.getRefText() == null ? "" : config.getRefText());
            if (!TextUtils.isEmpty(config.getKeyPoint())) {
                json.put("keyPoint", config.getKeyPoint());
            }
            json.put("scoreType", config.getScoreType());
            json.put("operation", config.getOperationType() == 1 ? "recognize" : "evaluate");
            json.put("sessionId", config.sessionUuid);
            json.put("realtime", config.realTimeMode ? 1 : 0);
            if (config.zybRequestConfig != null) {
                json.put("uid", config.zybRequestConfig.getUid());
                json.put("cuid", config.zybRequestConfig.getCuid());
                json.put("ak", config.zybRequestConfig.getAkString());
                json.put("ageDetect", config.zybRequestConfig.isAgeDetect() ? 1 : 0);
                json.put("realScore", config.zybRequestConfig.getRealScore());
                if (config.zybRequestConfig.isV2() && config.refTextV2 != null) {
                    json.put("refTextV2", new JSONArray(java.util.Arrays.asList(config.refTextV2)));
                    json.put("resultGranularity", config.resultGranularityV2);
                }
                Map<String, Object> extra = config.zybRequestConfig.getExtraParams();
                if (extra != null) {
                    for (Map.Entry<String, Object> e : extra.entrySet()) {
                        json.put(e.getKey(), e.getValue());
                    }
                }
            }
        } catch (JSONException ignored) {
            // keys are plain strings: no failure expected
        }
        return json;
    }

    /** The parameters of an HTTP upload; the same as {@link #build(RequestConfig)}. */
    public static JSONObject buildParams(RequestConfig config) {
        return build(config);
    }

    /** The audio settings a WebSocket session opens with. */
    public static JSONObject buildSettings(RequestConfig config) {
        JSONObject json = new JSONObject();
        try {
            json.put("sample_rate", config.recordConfig.sampleRate);
            json.put("channel", config.recordConfig.channel);
            json.put("sample_bytes", config.recordConfig.sampleBytes);
            json.put("format", config.getAudioFormat());
        } catch (JSONException ignored) {
            // keys are plain strings: no failure expected
        }
        return json;
    }

    /** The request a WebSocket session sends first: settings and parameters. */
    public static JSONObject buildRequest(RequestConfig config) {
        JSONObject json = new JSONObject();
        try {
            json.put("settings", buildSettings(config));
            json.put("params", build(config));
        } catch (JSONException ignored) {
            // keys are plain strings: no failure expected
        }
        return json;
    }

    /** The parameters of the on-device engine: the reference texts and the score type. */
    public static JSONObject build(RequestConfig config, String[] refTexts) {
        JSONObject json = build(config);
        try {
            if (refTexts != null && refTexts.length > 0) {
                json.put("refText", TextUtils.join(" ", refTexts));
            }
        } catch (JSONException ignored) {
            // keys are plain strings: no failure expected
        }
        return json;
    }
}
