package com.baidu.homework.livecommon.baseroom.status;

import com.baidu.homework.livecommon.baseroom.component.viewmodel.LivingUserState;
import com.baidu.homework.livecommon.baseroom.user.UserStatusContract;

/**
 * The room's lesson status and the users' stream states, told to listeners as they change.
 */
public abstract class RoomStatusModel {
    /** Lesson status: 0 before class, 1 in class, 2 after class (-1 unknown). */
    public int liveStatus;

    /** The stream id of the user {@code uid}, or null when the user is unknown. */
    public abstract String queryStreamIdByUid(long uid);

    public abstract void addChangeListener(UserStatusContract.ChangeListener listener);

    public abstract void removeChangeListener(UserStatusContract.ChangeListener listener);

    /** Told of users joining, the lesson status, the teacher's camera and each user's state. */
    public interface StatusChangeListener<T extends LivingUserState> extends UserStatusContract.ChangeListener {
        void onUserJoin();

        void onLessonStatusUpdate();

        void onTeacherCamerStatChange(boolean cameraOpen);
    }
}
