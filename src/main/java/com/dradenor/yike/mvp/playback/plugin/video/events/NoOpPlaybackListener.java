/*
 * Gives an empty body to every PlaybackListener callback, so a subclass overrides only the events
 * it needs and can still be registered with PlaybackEventDispatcher. The one exception is
 * onScreenChanged, which forwards to the extra hook onVideoStateChanged.
 */
package com.dradenor.yike.mvp.playback.plugin.video.events;

import com.meituan.robust.ChangeQuickRedirect;

public class NoOpPlaybackListener implements PlaybackListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public NoOpPlaybackListener() {
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onSizeChanged(int width, int height, int extra) {
    }

    @Override
    public void onTimeChanged(long currentTime, long totalTime, int type) {
    }

    @Override
    public void onMuteChanged(boolean muted) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStateChanged(int state) {
    }

    @Override
    public void onSpeedChanged(int speed) {
    }

    @Override
    public void onQualityChanged(int quality) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onPlayerReady() {
    }

    @Override
    public void onScreenChanged() {
        // Screen changes are routed here so subclasses can override onVideoStateChanged instead; a
        // subclass that overrides onScreenChanged without calling super skips this hook.
        onVideoStateChanged();
    }

    /** The video's place on screen changed (full screen, small window). */
    public void onVideoStateChanged() {
    }
}
