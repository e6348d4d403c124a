package com.dradenor.yike.mvp.hx.teacher.service;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;
import com.dradenor.yike.mvp.common.component.TeacherAvatarComponent;
import com.dradenor.yike.mvp.util.Size;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;

/**
 * The generic getters let the caller choose the view type without a cast. A mismatched choice
 * fails with ClassCastException where the result is assigned.
 */
public interface TeacherAvatarComponentService extends ComponentProvider {

    /**
     * 将指定的avatarView设置为TeacherAvatarComponent中的AvatarView
     *
     * @param avatarView AvatarView
     */
    default <AvatarView extends BaseVideoAvatarView> void attachAvatarView(AvatarView avatarView) {
        setAvatarView(avatarView);
    }

    /** Same as {@link #attachAvatarView}; the implementations hold it under this name. */
    <AvatarView extends BaseVideoAvatarView> void setAvatarView(AvatarView avatarView);

    /**
     * 设置老师头像是否显示
     *
     * @param show true则show，false则hide
     */
    void setAvatarEnabled(boolean show);

    /**
     * 获取当前TeacherAvatarComponent
     *
     * @return TeacherAvatarComponent
     */
    TeacherAvatarComponent getAvatarComponent();

    /**
     * 获取老头布局的配置
     * @return Size
     */
    Size getAvatarConfig();

    /**
     * 获取老头布局的view
     * @return AvatarView
     */
    <AvatarView extends BaseVideoAvatarView> AvatarView getAvatarView();
    <AvatarView extends BaseVideoAvatarView> AvatarView getCachedAvatarView();

    /**
     * 老头布局是否已显示
     * @return boolean
     */
    boolean isAvatarShown();

    /**
     * 释放AvatarView
     */
    void releaseAvatar();
}
