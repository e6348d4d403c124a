/*
 * Declares the callbacks PlaybackEventDispatcher calls, one per playback event, each fired
 * synchronously for every registered listener. Implementers wanting only a few events can extend
 * NoOpPlaybackListener instead.
 */
package com.dradenor.yike.mvp.playback.plugin.video.events;

public interface PlaybackListener {
    void onPrepared();

    void onProgress(int progress);

    void onSizeChanged(int width, int height, int extra);

    void onTimeChanged(long currentTime, long totalTime, int type);

    void onMuteChanged(boolean muted);

    void onStart();

    void onStateChanged(int state);

    void onSpeedChanged(int speed);

    void onQualityChanged(int quality);

    void onPause();

    void onStop();

    void onResume();

    void onComplete();

    void onReset();

    void onRelease();

    void onPlayerReady();

    void onScreenChanged();
}
