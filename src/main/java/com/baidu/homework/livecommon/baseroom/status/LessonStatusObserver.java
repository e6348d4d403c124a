package com.baidu.homework.livecommon.baseroom.status;

import com.baidu.homework.common.net.model.v1.Init;
import com.dradenor.yike.mvp.data.UserStatusManager;

import java.util.ArrayList;

/** Listeners of a room's lesson status, registered with the room's user status manager. */
public final class LessonStatusObserver {
    private LessonStatusObserver() {
    }

    /** Hears the lesson status and the rest of the room's user status changes. */
    public abstract static class Listener extends UserStatusManager.UserStatusChangeListener {
    }

    /** A listener that wants only {@link #onLessonStatusUpdate()}. */
    public abstract static class SimpleListener extends Listener {
        @Override
        public void onUserJoin() {
        }

        @Override
        public void onTeacherCamerStatChange(boolean cameraOpen) {
        }

        @Override
        public void onUserLabelUpdata(UserStatusManager.UserItem user, ArrayList<Init.LabelItem> labels) {
        }
    }
}
