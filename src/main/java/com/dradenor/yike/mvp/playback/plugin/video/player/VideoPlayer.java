package com.dradenor.yike.mvp.playback.plugin.video.player;

import android.view.ViewGroup;

import com.dradenor.yike.mvp.playback.plugin.video.overlay.BaseVideoOverlay;

/** A replay's video on screen: the overlay around it and the group the picture is drawn in. */
public abstract class VideoPlayer extends BaseVideoOverlay {

    /** The group the player draws the picture in. */
    public abstract ViewGroup getVideoView();

    /** Lays the overlay out again for the current screen arrangement. */
    public abstract void refreshLayout();
}
