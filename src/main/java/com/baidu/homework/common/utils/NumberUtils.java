/*
 * Text is trimmed first, and parseInteger and parseNumber both go through parseDouble when the
 * plain parse fails.
 */
package com.baidu.homework.common.utils;

/** Lenient number parsing: text that is no number gives 0. */
public final class NumberUtils {
    private NumberUtils() {
    }

    public static int parseInteger(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            // The fallback through double truncates: "3.7" gives 3, "1e3" gives 1000, and
            // "9999999999" clamps to Integer.MAX_VALUE.
            return (int) parseDouble(text);
        }
    }

    public static double parseDouble(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static float parseNumber(String text) {
        return (float) parseDouble(text);
    }
}
