/*
 * Base class for line parsers. Each subclass fills timeProduced, signalData and valid from the
 * line it is fed, and consume clears pending once the first line has been parsed.
 */
package com.dradenor.yike.mvp.record.signals.parser;

/**
 * 每一关信令都可能有多种数据格式
 *
 * 有效性、就绪性判定方法也不一样
 */

public abstract class SignalParser {

    public long timeProduced;
    public String signalData;
    public boolean valid = false;

    /**
     * flag:是否尚未处理过任何数据
     */
    public boolean pending = true;

    public final void consume(String sourceStr) {
        parse(sourceStr);
        // This is cleared after parse runs, so the first call to parse still sees pending as true.
        pending = false;
    }

    /**
     * 将数据投喂，该数据可能是该解析器可识别的数据，也可能是无法识别的
     */
    abstract public void parse(String sourceStr);

    public String getVersionName() {
        return "didadi";
    }

}
