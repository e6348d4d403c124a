package com.baidu.homework.livecommon.util.playback;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.homework.livecommon.LiveContext;

/**
 * Where the user stopped watching a lesson's video, per lesson, room and kind of video, so
 * playback resumes there.
 */
public final class PlayProgressManager {
    private static final String PREFS = "live_play_progress";

    private PlayProgressManager() {
    }

    private static SharedPreferences prefs() {
        return LiveContext.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String key(long lessonId, String liveRoomId, int type) {
        return lessonId + "_" + liveRoomId + "_" + type;
    }

    /** Saves the position (ms) reached in a video of the given length (ms). */
    public static void savePlayProgress(String lessonName, long position, long duration, long lessonId,
                                        String liveRoomId, int type) {
        long clamped = duration > 0 ? Math.min(position, duration) : position;
        prefs().edit().putLong(key(lessonId, liveRoomId, type), Math.max(0, clamped)).apply();
    }

    /** The saved position (ms), 0 when none. */
    public static long getPlayCurPos(long lessonId, String liveRoomId, int type) {
        return prefs().getLong(key(lessonId, liveRoomId, type), 0L);
    }
}
