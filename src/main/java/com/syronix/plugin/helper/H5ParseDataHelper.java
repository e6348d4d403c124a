/*
 * Turns signal text into an H5PluginData, returning null for null, empty or non-JSON-object text;
 * H5DataBuilder writes the same shape, but without the data part.
 */
package com.syronix.plugin.helper;

import com.syronix.plugin.model.H5PluginData;

import org.json.JSONObject;

/**
 * Parses an H5 plugin signal: {"optype":1,"webBudelData":{"url":..,"pid":..,
 * "display":{"displaytype":1|2,"liveArea":0|1,"level":n}},"data":{..}}.
 */
public final class H5ParseDataHelper {
    private H5ParseDataHelper() {
    }

    /** The operation, or null when the text is not such a signal. */
    public static H5PluginData parseH5Data(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(json);
            H5PluginData data = new H5PluginData();
            // Reads "optype", falls back to "opType", and gives 0 when neither key is present.
            data.opType = root.optInt("optype", root.optInt("opType"));
            Object payload = root.opt("data");
            // A missing key or JSON null gives null; an object or array payload is kept as its
            // JSON text, so {"a":1} becomes the string {"a":1}.
            data.data = payload == null || payload == JSONObject.NULL ? null : payload.toString();
            JSONObject bundle = root.optJSONObject("webBudelData");
            if (bundle != null) {
                data.url = bundle.optString("url", null);
                data.pid = bundle.optInt("pid");
                JSONObject display = bundle.optJSONObject("display");
                if (display != null) {
                    // A displaytype of 1 means full screen; a missing displaytype defaults to 2,
                    // which is not full screen. Without a display object, layoutData keeps its
                    // defaults.
                    data.layoutData.fullScreen = display.optInt("displaytype", 2) == 1;
                    data.layoutData.liveArea = display.optInt("liveArea") == 1;
                    data.layoutData.level = display.optInt("level");
                }
            }
            return data;
        } catch (org.json.JSONException e) {
            return null;
        }
    }
}
