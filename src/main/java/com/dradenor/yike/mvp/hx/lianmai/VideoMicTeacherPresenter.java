/*
 * Carries the plugin parameters (activity, room id and interaction id) plus the teacher's info.
 * VideoMicPlugin builds its base from the activity, and the message handler checks that activity
 * before handling signals.
 */
package com.dradenor.yike.mvp.hx.lianmai;

import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginParams;

/**
 * 跟老师连麦的信息
 */
public class VideoMicTeacherPresenter extends PluginParams {
    public UserStatusManager.TeacherInfo teacherInfo;

    public VideoMicTeacherPresenter(LiveBaseActivity activity, long roomId, long interactId, UserStatusManager.TeacherInfo teacherInfo) {
        super(activity, roomId, interactId);
        this.teacherInfo = teacherInfo;
    }
}
