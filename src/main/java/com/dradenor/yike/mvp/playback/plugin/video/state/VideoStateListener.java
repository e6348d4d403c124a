package com.dradenor.yike.mvp.playback.plugin.video.state;

import com.dradenor.yike.mvp.playback.plugin.video.events.NoOpPlaybackListener;

/** Hears when the replay's player is ready to show the video. */
public class VideoStateListener extends NoOpPlaybackListener {

    @Override
    public void onPlayerReady() {
        onVideoReady();
    }

    public void onVideoReady() {
    }
}
