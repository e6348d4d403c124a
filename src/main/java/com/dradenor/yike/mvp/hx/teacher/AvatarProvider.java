/*
 * Declares how a teacher avatar view is built for a context, and how a rendering SurfaceView is
 * looked up by stream id.
 */
package com.dradenor.yike.mvp.hx.teacher;

import android.content.Context;
import android.view.SurfaceView;

import com.dradenor.yike.mvp.view.TeacherVideoAvatarView;

/**
 * 老师头像的获取
 */
public interface AvatarProvider {

    <AvatarView extends TeacherVideoAvatarView> AvatarView createAvatarView(Context context);

    SurfaceView getSurfaceView(String streamId);
}
