package com.dradenor.yike.mvp.common.videolistener;

import android.content.Context;

import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

/**
 * The teacher-stream listener of the MVP rooms: shows the teacher's stream in the room's teacher
 * avatar ({@link TeacherVideoListener}).
 */
public abstract class MvpTeacherVideoListener extends TeacherVideoListener {

    public MvpTeacherVideoListener(Context context, MvpVideoPlayerPresenter presenter, UserStatusManager userStatusManager) {
        super(context, presenter, userStatusManager);
    }

    /** Pulls the teacher's stream again, as the avatar's retry asks. */
    public void refreshStream(String streamId) {
        showTeacherStream(streamId);
    }
}
