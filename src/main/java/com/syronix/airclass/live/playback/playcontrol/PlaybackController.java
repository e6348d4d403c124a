/*
 * Wraps the page's PlayerWrapper so callers can seek, pause and resume through one object that
 * also carries the activity and the root view; with no player, every control call does nothing.
 */
package com.syronix.airclass.live.playback.playcontrol;

import android.view.View;

import com.baidu.homework.player.stream.PlayerWrapper;
import com.syronix.airclass.live.playback.base.PlaybackBaseActivity;

/**
 * Controls the playing video of a playback page: seeking (in seconds) and going on after a pause.
 */
public class PlaybackController {
    private final PlaybackBaseActivity activity;
    private final PlayerWrapper player;
    private final View rootView;

    public PlaybackController(PlaybackBaseActivity activity, PlayerWrapper player, View rootView) {
        this.activity = activity;
        this.player = player;
        this.rootView = rootView;
    }

    public PlaybackBaseActivity getActivity() {
        return activity;
    }

    /**
     * The position goes to the player unconverted, so callers turn any millisecond value into
     * seconds before calling.
     */
    public void seekTo(int seconds) {
        if (player != null) {
            player.seekTo(seconds);
        }
    }

    public void resumePlay() {
        if (player != null) {
            player.resume();
        }
    }

    public void pausePlay() {
        if (player != null) {
            player.pause();
        }
    }

    public View getRootView() {
        return rootView;
    }
}
