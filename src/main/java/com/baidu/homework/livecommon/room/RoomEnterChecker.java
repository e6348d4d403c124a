package com.baidu.homework.livecommon.room;

import android.app.Activity;

import com.syronix.model.RoomSessionState;

/** Stops a lesson's room from being started while it is already open. */
public final class RoomEnterChecker {
    private RoomEnterChecker() {
    }

    public static boolean isRoomEnterable(Activity activity, long courseId, long lessonId) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        RoomSessionState state = RoomSessionState.getInstance();
        return !(state.running && state.courseId == courseId && state.lessonId == lessonId);
    }
}
