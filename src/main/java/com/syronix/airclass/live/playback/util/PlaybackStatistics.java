/*
 * Static helpers for playback logging. report does the same as logEvent, which puts the lesson and
 * course ids as key/value strings ahead of the caller's own strings and hands the event's string
 * form to ActionLogger. formatTime renders a playback position for display.
 */
package com.syronix.airclass.live.playback.util;

import com.baidu.homework.common.statistics.ActionLogger;
import com.syronix.airclass.live.playback.base.PlaybackHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Statistics of the playback page; every event carries the lesson and course.
 */
public final class PlaybackStatistics {
    private PlaybackStatistics() {
    }

    public static void report(Object event, PlaybackHost host, String... params) {
        logEvent(event, host, params);
    }

    public static void logEvent(Object event, PlaybackHost host, String... params) {
        List<String> all = new ArrayList<>();
        // Without a host, only the caller's strings are sent.
        if (host != null) {
            all.add("lessonId");
            all.add(String.valueOf(host.lessonId));
            all.add("courseId");
            all.add(String.valueOf(host.courseId));
        }
        if (params != null) {
            all.addAll(Arrays.asList(params));
        }
        ActionLogger.log(String.valueOf(event), all.toArray(new String[0]));
    }

    /** Seconds as "mm:ss", or "h:mm:ss" from an hour on. */
    public static String formatTime(int seconds) {
        // Negative input shows as 00:00. For example, 3725 gives 1 hour, 125 % 3600 / 60 = 2
        // minutes and 5 seconds, so "1:02:05"; 125 gives "02:05". Locale.ROOT keeps the digits
        // ASCII.
        int s = Math.max(0, seconds);
        int hours = s / 3600;
        int minutes = (s % 3600) / 60;
        int secs = s % 60;
        if (hours > 0) {
            return String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.ROOT, "%02d:%02d", minutes, secs);
    }
}
