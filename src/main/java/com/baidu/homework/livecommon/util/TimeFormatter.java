package com.baidu.homework.livecommon.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and durations as the live pages print them.
 */
public final class TimeFormatter {
    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

    private TimeFormatter() {
    }

    /** A time in milliseconds since the epoch. */
    public static String format(long timeMillis) {
        return format(timeMillis, DEFAULT_PATTERN);
    }

    public static String format(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeMillis));
    }

    /** Seconds as mm:ss, or h:mm:ss from an hour on. */
    public static String formatTime(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static String formatDuration(long seconds) {
        return formatTime(seconds);
    }

    /** Reads "ss", "mm:ss" or "h:mm:ss" as seconds; 0 when unreadable. */
    public static long parseSeconds(String text) {
        if (text == null || text.trim().isEmpty()) {
            return 0;
        }
        long total = 0;
        try {
            for (String part : text.trim().split(":")) {
                total = total * 60 + Long.parseLong(part.trim());
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return total;
    }
}
