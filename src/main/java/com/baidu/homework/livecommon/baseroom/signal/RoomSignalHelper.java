package com.baidu.homework.livecommon.baseroom.signal;

import com.baidu.homework.livecommon.baseroom.flow.cache.SignalRecoverCache;
import com.dradenor.yike.mvp.record.signals.RecordSignalManager;

/** Tells whether a room can open at once with the signals already at hand. */
public final class RoomSignalHelper {
    private RoomSignalHelper() {
    }

    /** The lesson's local (recorded) signals are loaded. */
    public static boolean isLocalSignalReady(long courseId, long lessonId) {
        return RecordSignalManager.getInstance().hasSignals();
    }

    /** Live signals were already recovered for the lesson, so no recover request is needed. */
    public static boolean isRecordSignalRecoverable(long courseId, long lessonId) {
        return SignalRecoverCache.getInstance().getValue_2(courseId, lessonId) != null;
    }
}
