package com.dradenor.yike.mvp.video.state;

/**
 * Maps the lesson status of the room to the state of the teacher's stream.
 */
public final class LiveStatusMapper {
    public static final int STREAM_OFF = 0;
    public static final int STREAM_ON = 1;

    private LiveStatusMapper() {
    }

    /** The teacher's stream is on only while the lesson is in class (status 1). */
    public static int toStreamStatus(int liveStatus) {
        return liveStatus == 1 ? STREAM_ON : STREAM_OFF;
    }
}
