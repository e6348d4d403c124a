package com.baidu.homework.livecommon.signal;

/**
 * A signal's number and JSON data.
 */
public class SignalMessage {
    public int sign_no;
    public String data;

    /** Reads a signal as the long connection sends it; null when the text is not one. */
    public static SignalMessage parseJsonToModel(String json) {
        return LiveSignal.parseJsonToModel(json, 0L);
    }

    @Override
    public String toString() {
        return "SignalMessage{sign_no=" + sign_no + ", data=" + data + "}";
    }
}
