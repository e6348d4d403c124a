package com.dradenor.yike.mvp.util.audio;

/**
 * Events of one playback: start, prepared with duration, progress, error, pause, stop and finish.
 */
public interface PlayListener {

    void onStart(String path);

    void onPrepared(int duration);

    void onProgress(long currentPosition, int progress);

    void onError(int what, String content);

    void onPause();

    void onStop(String path);

    void onFinish();
}
