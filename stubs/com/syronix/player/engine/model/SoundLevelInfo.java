/* Stand-in for the stream player engine (not rebuilt): the sound level of one stream. */
package com.syronix.player.engine.model;

public class SoundLevelInfo extends com.syronix.player.listener.model.SoundLevelInfo {
    public SoundLevelInfo() {
    }

    public SoundLevelInfo(String streamId, float soundLevel) {
        super(streamId, soundLevel);
    }
}
