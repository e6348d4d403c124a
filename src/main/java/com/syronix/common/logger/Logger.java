package com.syronix.common.logger;

import android.util.Log;

/**
 * The app's tagged logger: every line goes to logcat under the logger's name, with the sub tag the
 * caller passes in front of the message. A disabled logger writes nothing.
 */
public class Logger {
    private final String name;
    private boolean enabled;

    public Logger(String name, boolean enabled) {
        this.name = name == null || name.isEmpty() ? "Logger" : name;
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void v(String tag, String msg) {
        write(Log.VERBOSE, tag, msg, null);
    }

    public void d(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public void d(String tag, String msg, Object... args) {
        write(Log.DEBUG, tag, msg, args);
    }

    public void i(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public void i(String tag, String msg, Object... args) {
        write(Log.INFO, tag, msg, args);
    }

    public void w(String tag, String msg) {
        write(Log.WARN, tag, msg, null);
    }

    public void w(String tag, String msg, Object... args) {
        write(Log.WARN, tag, msg, args);
    }

    public void e(String tag, String msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public void e(String tag, String msg, Object... args) {
        write(Log.ERROR, tag, msg, args);
    }

    public void e(String msg, Throwable t) {
        write(Log.ERROR, null, msg, new Object[]{t});
    }

    /** Writes "[tag] msg", then each extra argument; a Throwable is written with its stack trace. */
    protected void write(int priority, String tag, String msg, Object[] args) {
        if (!enabled) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        if (tag != null && !tag.isEmpty()) {
            sb.append('[').append(tag).append("] ");
        }
        sb.append(msg);
        if (args != null) {
            for (Object arg : args) {
                sb.append(' ');
                sb.append(arg instanceof Throwable ? Log.getStackTraceString((Throwable) arg) : String.valueOf(arg));
            }
        }
        Log.println(priority, name, sb.toString());
    }
}
