package com.baidu.homework.livecommon.baseroom;

import com.baidu.homework.livecommon.event.LiveEvent;

/**
 * Events of a room switch across streams (the teacher moves the class to another live room).
 */
public final class CrossStreamEvents {

    /** The switch arrived over the long connection. */
    public static final LiveEvent crossStreamLongConnEvent = new LiveEvent("cross_stream_long_conn", "LIVE_CROSS_STREAM_LCS");
    /** The room switch finished. */
    public static final LiveEvent crossStreamSwitchSuccessEvent = new LiveEvent("cross_stream_switch_success", "LIVE_CROSS_STREAM_SWITCHED");

    private CrossStreamEvents() {
    }
}
