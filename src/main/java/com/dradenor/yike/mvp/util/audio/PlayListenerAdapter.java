package com.dradenor.yike.mvp.util.audio;

/**
 * No-op PlayListener, meant to be subclassed when only a few callbacks matter.
 */
public class PlayListenerAdapter implements PlayListener {
    @Override
    public void onStart(String path) {

    }

    @Override
    public void onPrepared(int duration) {

    }

    @Override
    public void onProgress(long currentPosition, int progress) {

    }

    @Override
    public void onError(int what, String content) {

    }

    @Override
    public void onStop(String path) {
        // Subclasses that override onCompleted also hear every stop, including the one
        // PlayControllerImpl.stop() sends after pausing.
        onCompleted(path);
    }

    /** Playback of {@code path} came to its end (reported as a stop). */
    public void onCompleted(String path) {
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onPause() {

    }
}
