package com.baidu.homework.livecommon.event.process;

import com.baidu.homework.livecommon.event.LiveEvent;

/** Events of a room's processing steps. */
public final class EventProcessType {
    /** The room's video showed its first frame. */
    public static final LiveEvent playFirstFrame = new LiveEvent("play first frame", "PROCESS_PLAY_FIRST_FRAME");

    private EventProcessType() {
    }
}
