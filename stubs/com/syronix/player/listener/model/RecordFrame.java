/* Stand-in for the stream player engine (not rebuilt): the sound level of one stream while recording. */
package com.syronix.player.listener.model;

public class RecordFrame extends com.syronix.player.engine.model.SoundLevelInfo {
    public RecordFrame(String streamId, float soundLevel) {
        super(streamId, soundLevel);
    }
}
