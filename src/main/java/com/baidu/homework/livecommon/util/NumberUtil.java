/*
 * Converts loosely typed values to long or int, returning 0 for null or unparsable text instead of
 * throwing.
 */
package com.baidu.homework.livecommon.util;

/**
 * Lenient number parsing: anything that is not a number gives 0.
 */
public final class NumberUtil {

    private NumberUtil() {
    }

    public static long toLong(Object value) {
        if (value instanceof Number) {
            // Fractional numbers are truncated, e.g. 3.9 gives 3.
            return ((Number) value).longValue();
        }
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static int parseInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            // Only surrounding whitespace is trimmed; "12a", or "3000000000" which is out of int
            // range, gives 0.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
