/*
 * Turns a throwable into the text printStackTrace would print, causes included; a null throwable
 * gives an empty string.
 */
package com.dradenor.yike.mvp.container.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Stack traces as text, for the container log. */
public final class StackTraceUtils {
    private StackTraceUtils() {
    }

    public static String getStackTrace(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        // Printing into a StringWriter captures the trace as text.
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
