package com.dradenor.yike.mvp.ssr.lianmai.plugin;

import com.dradenor.yike.mvp.view.BaseVideoAvatarView;
import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;
import com.dradenor.yike.mvp.ssr.surface.OwnerSurfaceProvider;

import java.util.List;

/**
 * 连麦插件
 */
public interface LianMaiPlugin extends OwnerSurfaceProvider {

    // 查询教师流显示的View
    BaseVideoAvatarView getTeacherSurfaceView();

    // 查询学生流显示的View
    List<HxLiveUserAvatarView> queryGroupStudentAvatarViews();
}
