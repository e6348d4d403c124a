/*
 * Callbacks a player sends to its owner about preparation, size, progress, buffering, start,
 * pause, seek, completion, errors and reset.
 */
package com.dradenor.yike.mvp.plugin.video;

public interface PlayerEventListener {

    void onPause();

    void onPrepared(int duration);

    void onVideoSizeChanged(int width, int height, int rot);

    void onProgress(long position, long duration, int percent);

    void onStart();

    void onBufferingUpdate(int percent);

    void onSeekComplete();

    void onCompletion();

    void onError(int what);

    void onReset();
}
