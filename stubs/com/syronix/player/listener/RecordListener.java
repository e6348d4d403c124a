/* Stand-in for the stream player engine (not rebuilt): what the engine reports while it records the microphone. */
package com.syronix.player.listener;

import com.syronix.player.listener.model.RecordFrame;

public interface RecordListener {
    void onRecordStart();

    void onRecordStartFailed(String message);

    /** PCM of the microphone: data, bytes in data, sample rate, channels, bits per sample, stream. */
    void onRecordData(byte[] pcm, int length, int sampleRate, int channels, int bitsPerSample, String streamId);

    /** Own sound level, 0 to 1. */
    void onRecordVolume(String streamId, float level);

    /** Sound levels of the other streams. */
    void onRecordFrames(RecordFrame[] frames);
}
