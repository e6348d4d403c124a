package com.work.debugplugin.core.message.signal.console;

/** A signal typed into the debug console: its number, its JSON body and the package id. */
public class ConsoleSignal {
    private final int sign;
    private final String content;
    public long packageId;

    public ConsoleSignal(int sign, String content, long packageId) {
        this.sign = sign;
        this.content = content;
        this.packageId = packageId;
    }

    public int getSign() {
        return sign;
    }

    public String getContent() {
        return content;
    }
}
