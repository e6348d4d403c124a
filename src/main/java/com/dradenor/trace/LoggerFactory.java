/*
 * Creates a new `TagLogger` on every call; loggers are not shared between callers of the same tag.
 */
package com.dradenor.trace;

/**
 * Timing loggers by tag.
 */
public final class LoggerFactory {
    private LoggerFactory() {
    }

    public static TagLogger getLogger(String tag) {
        return new TagLogger(tag);
    }
}
