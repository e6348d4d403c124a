package com.dradenor.yike.mvp.hx.lianmai.base;

import android.content.Context;

import com.dradenor.yike.mvp.common.videolistener.TeacherVideoListener;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

/**
 * 连麦视频监听器的基类
 *
 */
public abstract class BaseLianmaiVideoListener extends TeacherVideoListener {
    /** While set, the mic video no longer drives the teacher's avatar (set by the mic service on mic off). */
    public static boolean disabled = false;


    /**
     * Adds nothing to TeacherVideoListener and passes the same three dependencies through
     * unchanged.
     */
    public BaseLianmaiVideoListener(Context context, MvpVideoPlayerPresenter presenter, UserStatusManager manager) {
        super(context, presenter, manager);
    }
}
