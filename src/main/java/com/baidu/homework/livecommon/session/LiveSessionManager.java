package com.baidu.homework.livecommon.session;

import com.syronix.model.RoomSessionState;

/** The live-room session of this process; released when the room closes. */
public final class LiveSessionManager {
    private static final LiveSessionManager INSTANCE = new LiveSessionManager();

    private LiveSessionManager() {
    }

    public static LiveSessionManager getInstance() {
        return INSTANCE;
    }

    /** Marks that no room session runs any more. */
    public void release() {
        RoomSessionState state = RoomSessionState.getInstance();
        state.running = false;
        state.lessonId = -1;
        state.courseId = -1;
    }
}
