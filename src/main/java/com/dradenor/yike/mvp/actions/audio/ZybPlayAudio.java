package com.dradenor.yike.mvp.actions.audio;

/** The audio playback that page actions start, seen through its listener. */
public final class ZybPlayAudio {
    private ZybPlayAudio() {
    }

    /** Hears one playback: prepared (with its length in ms), buffering, errors and the end. */
    public interface PlaybackListener {
        void onPrepared(int durationMs);

        void onCompletion();

        void onError(int what, int extra);

        void onBufferingUpdate(int percent);
    }
}
