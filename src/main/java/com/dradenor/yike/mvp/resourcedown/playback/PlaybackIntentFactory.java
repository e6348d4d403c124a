package com.dradenor.yike.mvp.resourcedown.playback;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.common.net.model.v1.Playback;

/** Intents of the replay's entry pages (permission, download); see {@link PlaybackParams}. */
public final class PlaybackIntentFactory {
    private PlaybackIntentFactory() {
    }

    public static Intent createIntent(Activity activity, Class<?> page, long lessonId, long courseId, Playback playback, String fromId) {
        return PlaybackParams.createIntent(activity, page, lessonId, courseId, playback, fromId);
    }
}
