package com.dradenor.course_ai.signal.parser;

import android.text.TextUtils;

public class DefaultSignalParser extends SignalParser {

    @Override
    public void parseLine(String line) {
        // Expected form is "<time> <data>", e.g. "1200 {...}" gives time 1200 and data "{...}". No
        // space leaves the line ignored; surrounding whitespace is trimmed first.
        line = line.trim();
        int index = line.indexOf(" ");

        if (index <= 0) {
            return;
        }

        String tempString = line.substring(0, index);
        String tempString2 = line.substring(index);

        tempString2 = TextUtils.isEmpty(tempString2) ? null : tempString2.trim();


        valid = !TextUtils.isEmpty(tempString)
                && !TextUtils.isEmpty(tempString2);

        if (valid) {
            time = Long.parseLong(tempString);
            signalData = tempString2;
        }
    }

    @Override
    public String getName() {
        return "VDefaultParser";
    }
}
