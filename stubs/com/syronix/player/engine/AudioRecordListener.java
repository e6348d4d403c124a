/* Stand-in for the stream player engine (not rebuilt): the recording events under the names the room's player uses. */
package com.syronix.player.engine;

import com.syronix.player.engine.model.SoundLevelInfo;
import com.syronix.player.listener.RecordListener;
import com.syronix.player.listener.model.RecordFrame;

public interface AudioRecordListener extends RecordListener {
    void onStartSuccess();

    void onStartError(String message);

    void onSelfSoundLevel(String streamId, float level);

    void onOthersSoundLevel(SoundLevelInfo[] levels);

    void onAudioData(byte[] pcm, int length, int sampleRate, int channels, int bitsPerSample, String streamId);

    @Override
    default void onRecordStart() {
        onStartSuccess();
    }

    @Override
    default void onRecordStartFailed(String message) {
        onStartError(message);
    }

    @Override
    default void onRecordData(byte[] pcm, int length, int sampleRate, int channels, int bitsPerSample, String streamId) {
        onAudioData(pcm, length, sampleRate, channels, bitsPerSample, streamId);
    }

    @Override
    default void onRecordVolume(String streamId, float level) {
        onSelfSoundLevel(streamId, level);
    }

    @Override
    default void onRecordFrames(RecordFrame[] frames) {
        onOthersSoundLevel(frames);
    }
}
