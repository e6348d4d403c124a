package com.dradenor.yike.mvp.schoolspeak;

/**
 * Receives a sound level per speaker name; the service forwards each one to the mic panel.
 */
public interface SpeakUpdateListener {
    void onSpeakUpdate(String name, float level);

    /** A stream's sound level, as the speaking controllers report it. */
    default void onSoundLevel(String streamId, float level) {
        onSpeakUpdate(streamId, level);
    }
}
