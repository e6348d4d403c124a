/*
 * Wraps logcat under one tag. Each getLogger call makes a new instance.
 */
package com.baidu.homework.common.log;

import android.util.Log;

/**
 * A named logger writing to logcat under its name.
 */
public final class Logger {
    private final String name;

    private Logger(String name) {
        // A null name falls back to the tag "Logger".
        this.name = name == null ? "Logger" : name;
    }

    public static Logger getLogger(String name) {
        return new Logger(name);
    }

    public void log(String msg) {
        // String.valueOf writes a null message as "null" instead of failing.
        Log.i(name, String.valueOf(msg));
    }

    public void debug(String msg) {
        Log.d(name, String.valueOf(msg));
    }

    public void error(String msg) {
        Log.e(name, String.valueOf(msg));
    }
}
