/*
 * Lists what a mic-link plugin needs from its surroundings: the parent view, the teacher and
 * student surfaces, the teacher video size, both avatars' view states, micOn and micOff hooks, the
 * teacher's group and info, and the UserStatusManager. VideoMicPlugin calls micOn with the new
 * avatars after building its view. It calls micOff with the states it read just before releasing
 * that view.
 */
package com.dradenor.yike.mvp.hx.lianmai;

import android.view.SurfaceView;
import android.view.ViewGroup;

import com.baidu.homework.common.net.model.v1.VideoMicUpLcs;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.plugin.plugin.base.PluginData;
import com.dradenor.yike.mvp.util.Size;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;
import com.dradenor.yike.mvp.view.TeacherVideoAvatarView;

/**
 * 老师连麦数据和函数
 */
@Deprecated
public interface VideoMicHost extends PluginData {

    //连麦的信息=============================================================
    ViewGroup getParentView();

    SurfaceView getTeacherSurfaceView();

    /**
     * VideoMicPlugin passes the signal's streamId and sessionId, in that order.
     */
    SurfaceView getStudentSurfaceView(String bjyStreamId, String massId);

    Size getTeacherVideoSize();

    TeacherVideoAvatarView.ViewType getTeacherType();

    HxLiveUserAvatarView.ViewStatus getStudentType(String studentUid);

    void micOn(String sessionId, TeacherVideoAvatarView teacherAvatarView, HxLiveUserAvatarView studentAvatarView);

    void micOff(VideoMicUpLcs lcs, TeacherVideoAvatarView.ViewType teacherType, HxLiveUserAvatarView.ViewStatus studentType);
    //连麦的信息==============================================================

    //老师的信息===============================================================
    boolean isCurGroup(String group);

    UserStatusManager.TeacherInfo getTeacherInfo();
    //老师的信息===============================================================

    UserStatusManager getStatusManager();
}
