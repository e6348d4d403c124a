/* Stand-in for the stream player engine (not rebuilt): the sound level of one stream, as the listener side names it. */
package com.syronix.player.listener.model;

import com.syronix.player.audio.model.AudioData;

public class SoundLevelInfo extends AudioData {
    public SoundLevelInfo() {
    }

    public SoundLevelInfo(String streamId, float soundLevel) {
        super(streamId, soundLevel);
    }

    public String getStreamID() {
        return streamId;
    }
}
