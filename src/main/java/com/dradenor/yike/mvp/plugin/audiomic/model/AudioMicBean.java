package com.dradenor.yike.mvp.plugin.audiomic.model;

/**
 * Payload of an audio-mic signal: the interaction it belongs to.
 */
public class AudioMicBean {
    public long interactId;

    @Override
    public String toString() {
        return "AudioMicBean{interactId=" + interactId + '}';
    }
}
