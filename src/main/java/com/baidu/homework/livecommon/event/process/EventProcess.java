package com.baidu.homework.livecommon.event.process;

import com.baidu.homework.livecommon.event.LiveEvent;

/**
 * Statistics events of the video player's process.
 */
public final class EventProcess {
    /** The recorded video showed its first frame. */
    public static final LiveEvent PLAY_FIRST_FRAME = new LiveEvent("play first frame", "PLAY_FIRST_FRAME");

    private EventProcess() {
    }
}
