package com.syronix.airclass.live.plugin.livetest.playback;

/**
 * The player events a recorded lesson's class test follows.
 */
public class PlaybackTestPlugin {

    public enum PlaybackEvent {
        PLAY,
        PAUSE,
        SEEK,
        COMPLETE
    }
}
