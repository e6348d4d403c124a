/*
 * Turns a JSON object string into a map of its top-level keys to string values. Null, empty or
 * non-JSON input yields an empty map that the caller may still fill.
 */
package com.syronix.down.control.util;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Reads a task's extra info (a JSON object) into a map. */
public final class ExtraInfoUtil {
    private ExtraInfoUtil() {
    }

    public static Map<String, String> parse(String extraInfo) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(extraInfo)) {
            return map;
        }
        try {
            JSONObject json = new JSONObject(extraInfo);
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                // Non-string values, such as numbers or nested objects, are stored in their string
                // form.
                map.put(key, json.optString(key));
            }
        } catch (JSONException ignored) {
            // not JSON: no extras
        }
        return map;
    }
}
