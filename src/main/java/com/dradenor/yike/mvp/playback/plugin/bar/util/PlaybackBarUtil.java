package com.dradenor.yike.mvp.playback.plugin.bar.util;

import com.dradenor.yike.mvp.util.LogUtil;

import java.util.Locale;

/** Helpers of the playback bar: log lines and time labels. */
public final class PlaybackBarUtil {
    private PlaybackBarUtil() {
    }

    public static void logInfo(String[] parts) {
        LogUtil.logError("playback_bar", String.join(" ", parts));
    }

    /** Seconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String formatDuration(int seconds) {
        int s = Math.max(seconds, 0);
        int hours = s / 3600;
        int minutes = s % 3600 / 60;
        int rest = s % 60;
        return hours > 0 ? String.format(Locale.CHINA, "%d:%02d:%02d", hours, minutes, rest)
                : String.format(Locale.CHINA, "%02d:%02d", minutes, rest);
    }
}
