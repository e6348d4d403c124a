/*
 * One shared entry point through which pages register VideoStateListener objects. Each call is
 * passed straight on to the playback event dispatcher's instance, so removeListener takes a
 * listener off that same dispatcher.
 */
package com.dradenor.yike.mvp.playback.plugin.video.state;

import com.dradenor.yike.mvp.playback.plugin.video.events.PlaybackEventDispatcher;

/** Where pages listen for the replay video's state (through the playback event dispatcher). */
public final class VideoStateManager {
    private static final VideoStateManager INSTANCE = new VideoStateManager();

    private VideoStateManager() {
    }

    public static VideoStateManager getInstance() {
        return INSTANCE;
    }

    public void addListener(VideoStateListener listener) {
        PlaybackEventDispatcher.getInstance().addListener(listener);
    }

    public void removeListener(VideoStateListener listener) {
        PlaybackEventDispatcher.getInstance().removeListener(listener);
    }
}
