/*
 * Supplies the teacher-avatar component. The constructor hands its host, video player presenter,
 * parent view group, user status manager and course and lesson ids unchanged to the base class.
 * createTeacherAvatar returns a provider that builds a plain TeacherVideoAvatarView and offers no
 * surface view for any stream.
 */
package com.dradenor.yike.mvp.hx.teacher.service;

import android.content.Context;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.hx.teacher.AvatarProvider;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.TeacherVideoAvatarView;

@ComponentAlias(name = "老师头像")
public class TeacherAvatarComponentServiceImpl extends AbsTeacherAvatarComponentServiceImpl {
    public TeacherAvatarComponentServiceImpl(ComponentHost componentHost, MvpVideoPlayerPresenter mvpVideoPlayerPresenter, ViewGroup videoAttachParent, UserStatusManager userStatusManager, long courseId, long lessonId) {
        super(componentHost, mvpVideoPlayerPresenter, videoAttachParent, userStatusManager, courseId, lessonId);
    }

    @Override
    public AvatarProvider createTeacherAvatar(final Context context) {
        return new AvatarProvider() {
            @Override
            public <AvatarView extends TeacherVideoAvatarView> AvatarView createAvatarView(Context pContext) {
                // Builds the view from the context passed to this call, not from the context given
                // to createTeacherAvatar, which the provider never uses.
                return (AvatarView) new TeacherVideoAvatarView(pContext);
            }

            @Override
            public SurfaceView getSurfaceView(String streamId) {
                // Returns null for every stream id, so callers must handle a missing surface.
                return null;
            }
        };
    }

}
