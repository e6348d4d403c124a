/*
 * Scales by 1024 with one decimal; Downloader appends "/s" for its speed text.
 */
package com.baidu.homework.download.zip.control.util;

import java.util.Locale;

/**
 * A byte count as short text: "512B", "1.5KB", "2.0MB", "1.2GB".
 */
public final class SpeedFormatter {
    private SpeedFormatter() {
    }

    public static String format(long bytes) {
        if (bytes < 1024) {
            // Negative counts print as "0B".
            return Math.max(0, bytes) + "B";
        }
        double value = bytes / 1024.0;
        String[] units = {"KB", "MB", "GB"};
        int unit = 0;
        // Stops at GB: 1536 gives "1.5KB", but 5 TB gives "5120.0GB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f%s", value, units[unit]);
    }
}
