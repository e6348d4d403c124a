package com.dradenor.yike.mvp.plugin.player;

import com.syronix.player.controller.PlayerEventListener;
import com.syronix.player.render.UnionPlayerView;

/**
 * The room's main video player as the main-player area sees it: its view, its events, and how far
 * the video played.
 */
public interface PlayerService {
    UnionPlayerView getPlayerView();

    void setPlayerListener(PlayerEventListener listener);

    void setMuted(boolean isMuted);

    void stop();

    /** Length of the video, ms. */
    long getTotalDuration();

    /** Where playback stands (the last seek or start point), ms. */
    long getSeekTime();
}
