/* Stand-in for the stream player engine (not rebuilt): the recording events under the names the audio side uses. */
package com.syronix.player.audio;

import com.syronix.player.audio.model.AudioData;
import com.syronix.player.engine.AudioRecordListener;
import com.syronix.player.engine.model.SoundLevelInfo;

public interface AudioListener extends AudioRecordListener {
    void onStart();

    void onData(AudioData[] data);

    void onProgress(String streamId, float level);

    void onMessage(String message);

    @Override
    default void onStartSuccess() {
        onStart();
    }

    @Override
    default void onStartError(String message) {
        onMessage(message);
    }

    @Override
    default void onSelfSoundLevel(String streamId, float level) {
        onProgress(streamId, level);
    }

    @Override
    default void onOthersSoundLevel(SoundLevelInfo[] levels) {
        onData(levels);
    }
}
