/*
 * Parses JSON lines, taking the time from time_produce and the payload from signal_list for type 1
 * or from signal_data otherwise.
 */
package com.dradenor.course_ai.signal.parser;

import android.text.TextUtils;

import org.json.JSONObject;

public class V3SignalParser extends SignalParser {

    @Override
    public void parseLine(String line) {
        try {
            JSONObject jsonObject = new JSONObject(line);
            // The first line fed is the header carrying version; it is skipped, leaving valid at
            // its initial false.
            if (pending && jsonObject.has("version")) {
                return;
            }
            time = jsonObject.optLong("time_produce");
            signalType = jsonObject.optInt("signal_type", 0);
            if (signalType == 1) {
                signalData = jsonObject.optString("signal_list");
            } else {
                signalData = jsonObject.optString("signal_data");
            }
            // optLong defaults to 0, so a line without time_produce still passes this check at
            // time 0.
            valid = time >= 0 && !TextUtils.isEmpty(signalData);
        } catch (Exception e) {
            valid = false;
            e.printStackTrace();
        }
    }

    @Override
    public String getName() {
        return "V3Parser";
    }
}
