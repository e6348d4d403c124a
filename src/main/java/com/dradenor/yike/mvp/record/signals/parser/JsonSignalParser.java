package com.dradenor.yike.mvp.record.signals.parser;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 该解析器用于转换
 *
 * {"version":"2","time_produce":"1529977064432","signal_data":"{"sig_no":...,"sig_owner":...,"sig_data":{}}"}
 *
 */

public class JsonSignalParser extends SignalParser {

    @Override
    public void parse(String sourceStr) {
        // A line that fails to parse is marked invalid, so the previous line's signal is not
        // reported again.
        try {
            JSONObject data = new JSONObject(sourceStr);

            // Only the first line is skipped, and only if it has "version"; that line served just
            // to pick this parser.
            if (pending && data.has("version")) {
                // 丢掉第一条信息
                return;
            }

            timeProduced = data.optLong("time_produce");
            signalData = data.optString("signal_data");

            // optLong gives 0 when "time_produce" is missing, so such a line still passes the time
            // check.
            valid = timeProduced >= 0 && !TextUtils.isEmpty(signalData);

        } catch (Exception e) {
            valid = false;
            e.printStackTrace();
        }
    }

    @Override
    public String getVersionName() {
        return "V2Parser";
    }

}
