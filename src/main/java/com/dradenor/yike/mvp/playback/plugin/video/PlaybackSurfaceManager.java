package com.dradenor.yike.mvp.playback.plugin.video;

import android.view.SurfaceView;

/** The surface the replay's video is drawn on (shared by the pages that move it around). */
public final class PlaybackSurfaceManager {
    private static final PlaybackSurfaceManager INSTANCE = new PlaybackSurfaceManager();

    private PlaybackSurfaceManager() {
    }

    public static PlaybackSurfaceManager getInstance() {
        return INSTANCE;
    }

    /** The player's surface, or null before the player made one. */
    public SurfaceView getSurfaceView() {
        return PlaybackVideoPlayer.getInstance().getSurfaceView();
    }
}
