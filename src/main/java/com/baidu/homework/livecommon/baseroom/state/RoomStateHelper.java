package com.baidu.homework.livecommon.baseroom.state;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.model.RoomData;
import com.syronix.airclass.live.plugin.lcs.log.SignalLogger;

/** The state of a recorded-lesson room. */
public final class RoomStateHelper {
    private RoomStateHelper() {
    }

    /**
     * A record room replays the lesson's signals over the rust long connection; that needs the
     * connection on and a live room for the lesson.
     */
    public static boolean isRecordRoom(long courseId, long lessonId) {
        return LiveContext.isRustLongConnEnabled() && RoomData.getLiveRoomId(courseId, lessonId) > 0;
    }

    /** Logs the room's start state: state 2 record room, 0 otherwise. */
    public static void reportRoomState(long courseId, long lessonId, long liveRoomId, int stage, int state) {
        SignalLogger.logger.i("room-state", "course=" + courseId + " lesson=" + lessonId + " liveRoom=" + liveRoomId
                + " stage=" + stage + " state=" + state);
    }
}
