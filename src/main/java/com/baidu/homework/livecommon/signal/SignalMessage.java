package com.baidu.homework.livecommon.signal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A signal's number and JSON data: the base of the live-signal family ({@code model.LiveSignal},
 * {@code signal.LiveSignal}, {@code lcs.LiveSignal}, each extending the one before). Signals read
 * from text are made as the last of them, so they fit wherever any of the names is wanted.
 */
public class SignalMessage implements java.io.Serializable {
    public int sign_no;
    public String data;

    /** Reads a signal as the long connection sends it; null when the text is not one. */
    public static com.baidu.homework.livecommon.lcs.LiveSignal parseJsonToModel(String json) {
        return LiveSignal.parseJsonToModel(json, 0L);
    }

    /** The signal as the long connection sends it, for the dispatcher to read back: {"sig_no":…, "data":"…"}. */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("sig_no", sign_no);
            json.put("data", data);
        } catch (JSONException e) {
            return "{}";
        }
        return json.toString();
    }
}
