package com.dradenor.yike.mvp.record.signals.parser;

import android.text.TextUtils;

/**
 * 用于将行转换为信令结构<p>
 * eg {@code 1529977064434 {"v":{}}}
 *
 * */

public class PlainSignalParser extends SignalParser {

    @Override
    public void parse(String sourceStr) {
        // A line with no space has no time prefix; it is skipped and the earlier fields are kept.
        // Surrounding whitespace is trimmed first.
        sourceStr = sourceStr.trim();
        int separatorIndex = sourceStr.indexOf(" ");
        if (separatorIndex <= 0) {
            // 行所不能记
            return;
        }

        // For "1529977064434 {"v":{}}" the space is at 13, giving time "1529977064434" and signal
        // {"v":{}}.
        String signalTimeStr = sourceStr.substring(0, separatorIndex);
        String signalStr = sourceStr.substring(separatorIndex);
        if (signalStr != null)
            signalStr = signalStr.trim();
        if (TextUtils.isEmpty(signalTimeStr) || TextUtils.isEmpty(signalStr)) {
            // 解析出错
            valid = false;
        } else {
            valid = true;
        }

        if (valid) {
            // A non-numeric prefix makes parseLong throw NumberFormatException out of parse.
            timeProduced = Long.parseLong(signalTimeStr);
            signalData = signalStr;
        }
    }

    @Override
    public String getVersionName() {
        return "VDefaultParser";
    }

}
