/*
 * Base for line parsers: feed runs parseLine and then clears pending, so subclasses can tell the
 * first line apart; results are left in the public fields.
 */
package com.dradenor.course_ai.signal.parser;

public abstract class SignalParser {
    public boolean valid;
    public long time;
    public String signalData;
    public int signalType;
    public boolean pending = true;

    /**
     * 信令解析
     */
    public final void feed(String line) {
        parseLine(line);
        pending = false;
    }

    public abstract void parseLine(String line);

    public String getName() {
        return "didadi";
    }

}
