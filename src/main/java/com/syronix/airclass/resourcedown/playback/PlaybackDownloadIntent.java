/*
 * Parses extras with the live parser and copies them into a playback intent.
 */
package com.syronix.airclass.resourcedown.playback;

import android.content.Intent;

import com.syronix.airclass.resourcedown.live.LiveDownloadIntent;

/**
 * What the download screen of a recorded lesson was opened with.
 */
public class PlaybackDownloadIntent extends LiveDownloadIntent {

    public static PlaybackDownloadIntent fromIntent(Intent intent) {
        LiveDownloadIntent live = LiveDownloadIntent.fromIntent(intent);
        PlaybackDownloadIntent result = new PlaybackDownloadIntent();
        result.lessonId = live.lessonId;
        result.courseId = live.courseId;
        result.xiaoLuDev = live.xiaoLuDev;
        result.needLandscape = live.needLandscape;
        result.preload = live.preload;
        // Set to true whatever the intent carried, so this object always describes a recorded
        // lesson.
        result.playback = true;
        return result;
    }
}
