// Stand-in for the on-device speech-evaluation engine (native library, not rebuilt): it accepts
// init/start, counts the audio it is fed and answers stop with a final result that scores every
// reference word 0, so the evaluation flow runs to its end.
package com.syronix.nativeso;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeEngine {
    private boolean initialized;
    private boolean started;
    private long audioBytes;
    private String sessionId = "";
    private JSONObject params = new JSONObject();

    /** 0 when the model folder was given. */
    public int init(JSONObject config) {
        initialized = config != null && config.optString("dir").length() > 1;
        return initialized ? 0 : -1;
    }

    public int start(JSONObject config) {
        if (!initialized || config == null) {
            return -1;
        }
        started = true;
        audioBytes = 0;
        sessionId = config.optString("session_id");
        Object p = config.opt("params");
        params = p instanceof JSONObject ? (JSONObject) p : new JSONObject();
        return 0;
    }

    /** Takes audio; the stand-in gives no intermediate result. */
    public String write(byte[] data, int length) {
        if (started && data != null) {
            audioBytes += Math.max(0, Math.min(length, data.length));
        }
        return "";
    }

    public String stop() {
        started = false;
        try {
            JSONArray words = new JSONArray();
            String ref = params.optString("refText", "");
            for (String w : ref.trim().split("\\s+")) {
                if (!w.isEmpty()) {
                    words.put(new JSONObject().put("word", w).put("score", 0));
                }
            }
            JSONObject result = new JSONObject().put("overall", 0).put("audio_bytes", audioBytes).put("words", words);
            return new JSONObject().put("status", 0).put("is_final", 1).put("session_id", sessionId)
                    .put("result", result).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    public void cancel() {
        started = false;
    }

    public void release() {
        started = false;
        initialized = false;
    }
}
