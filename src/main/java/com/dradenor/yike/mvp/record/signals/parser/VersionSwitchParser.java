/*
 * Chooses a concrete parser from the first non-empty line and passes every later line to it, then
 * copies its valid, timeProduced and signalData into its own fields. A first line that is JSON
 * with version 2 selects JsonSignalParser. Any other line, including one that is not JSON, selects
 * PlainSignalParser.
 */
package com.dradenor.yike.mvp.record.signals.parser;

import android.text.TextUtils;
import android.util.SparseArray;

import com.syronix.airclass.live.plugin.lcs.log.SignalLogger;

import org.json.JSONObject;

/**
 * 某些信令解析方式是统一的，大部分仅仅是数据格式不同，如：
 *
 * 当前可能存在的格式：
 *
 * ① 1529977064434 {"v":{}}
 *
 * ② {"version":"2","time_produce":"1529977064434","signal_data":"{"sig_no":...,"sig_owner":...,"sig_data":{}}"}
 *
 * 首条信令的 version 无对应解析器时，按 ① 解析
 */
public class VersionSwitchParser extends SignalParser {

    private static final int VERSION_JSON = 2;

    private SparseArray<Class<? extends SignalParser>> parserTypes = new SparseArray<>(2);
    private SignalParser parser;

    public VersionSwitchParser() {
        parserTypes.put(VERSION_JSON, JsonSignalParser.class);
    }

    @Override
    public void parse(String sourceStr) {
        if (TextUtils.isEmpty(sourceStr))
            return;

        // The parser is chosen only once; later lines never switch parsers, even if their format
        // differs.
        if (parser == null) {
            try {
                JSONObject signal = new JSONObject(sourceStr);
                int ver = signal.optInt("version");
                Class<? extends SignalParser> parserClass = parserTypes.get(ver);
                if (parserClass != null)
                    parser = parserClass.newInstance();
            } catch (Exception ignored) {
            }
            if (parser == null) {
                parser = new PlainSignalParser();
            }
            SignalLogger.debug("LineGetter", "信令解析器版本= " + parser.getVersionName());
        }

        // This calls consume rather than parse so the delegate's pending flag is cleared;
        // JsonSignalParser relies on that flag to drop a first line that carries a version and
        // leave valid false.
        parser.consume(sourceStr);

        valid = parser.valid;
        timeProduced = parser.timeProduced;
        signalData = parser.signalData;
    }

}
