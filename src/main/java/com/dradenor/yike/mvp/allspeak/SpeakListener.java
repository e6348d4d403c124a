/*
 * Callback that carries a piece of speech text together with its sound level.
 */
package com.dradenor.yike.mvp.allspeak;

public interface SpeakListener {
    void onSpeakText(String text, float soundLevel);
}
