package com.dradenor.yike.mvp.schoolspeak;

/**
 * Receives a sound level per speaker name; the service forwards each one to the mic panel.
 */
public interface SpeakUpdateListener {
    void onSpeakUpdate(String name, float level);
}
