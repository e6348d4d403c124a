package com.dradenor.voice.recorder;

import android.media.AudioFormat;

/** Sample format of recorded PCM. */
public enum PcmFormat {
    PCM_8BIT(AudioFormat.ENCODING_PCM_8BIT, 1),
    PCM_16BIT(AudioFormat.ENCODING_PCM_16BIT, 2);

    private final int audioFormat;
    private final int bytesPerFrame;

    PcmFormat(int audioFormat, int bytesPerFrame) {
        this.audioFormat = audioFormat;
        this.bytesPerFrame = bytesPerFrame;
    }

    /** The AudioFormat encoding constant. */
    public int getAudioFormat() {
        return audioFormat;
    }

    /** Bytes of one mono sample. */
    public int getBytesPerFrame() {
        return bytesPerFrame;
    }
}
