package com.dradenor.yike.mvp.playback.plugin.video.player;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dradenor.yike.mvp.playback.plugin.video.overlay.SizedVideoOverlay;

/** The foreign teacher's replay video: a rounded, titled overlay in the camera column. */
public class ForeignVideoPlayer extends VideoPlayer {
    private final SizedVideoOverlay overlay;
    private boolean fullscreen;

    public ForeignVideoPlayer(Activity activity, ViewGroup container) {
        overlay = new SizedVideoOverlay(activity, container);
    }

    /** The sized overlay itself (its video icon shows outside class time). */
    public SizedVideoOverlay getOverlay() {
        return overlay;
    }

    @Override
    public View getView() {
        return overlay.getView();
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        overlay.setFullscreen(fullscreen);
    }

    @Override
    public ViewGroup getVideoView() {
        return overlay.getContainer();
    }

    @Override
    public void refreshLayout() {
        overlay.setFullscreen(fullscreen);
    }
}
