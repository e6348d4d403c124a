/* Stand-in for the stream player engine (not rebuilt): the sound level of one stream, as the audio side names it. */
package com.syronix.player.audio.model;

public class AudioData {
    public String streamId;
    /** 0 (silence) to 1. */
    public float soundLevel;

    public AudioData() {
    }

    public AudioData(String streamId, float soundLevel) {
        this.streamId = streamId;
        this.soundLevel = soundLevel;
    }
}
