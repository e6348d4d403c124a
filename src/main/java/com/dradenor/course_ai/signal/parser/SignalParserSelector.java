/*
 * Chooses a concrete parser from the first non-empty line and delegates every line to it, copying
 * that parser's results into its own fields so callers read a single object.
 */
package com.dradenor.course_ai.signal.parser;

import android.text.TextUtils;
import android.util.SparseArray;

import com.syronix.airclass.live.plugin.lcs.log.SignalLogger;

import org.json.JSONObject;

public class SignalParserSelector extends SignalParser {
    private SignalParser parser;
    // 解析类
    private SparseArray<Class<? extends SignalParser>> parserClasses = new SparseArray<>(2);

    public SignalParserSelector() {
        parserClasses.put(3, V3SignalParser.class);
    }

    /**
     * 信令解析
     */
    @Override
    public void parseLine(String line) {
        // 忽略空信令
        if (TextUtils.isEmpty(line)) {
            return;
        }

        // 选择解析器
        if (parser == null) {
            //没有匹配的版本时，使用默认解析器
            try {
                // A line that isn't JSON, lacks version, or has a version other than 3 leaves
                // parser null and falls back to the default parser; the chosen parser then also
                // receives this first line.
                int version = new JSONObject(line).optInt("version");
                Class<? extends SignalParser> parserClz = parserClasses.get(version);
                if (null != parserClz) {
                    parser = parserClz.newInstance();
                }
            } catch (Exception e) {
                //ignore
            }
            if (parser == null) {
                parser = new DefaultSignalParser();
            }
            SignalLogger.debug(
                    "LineGetter",
                    "信令解析器版本= " + parser.getName());
        }

        // 解析
        parser.feed(line);
        valid = parser.valid;
        time = parser.time;
        signalData = parser.signalData;
        signalType = parser.signalType;
    }
}
