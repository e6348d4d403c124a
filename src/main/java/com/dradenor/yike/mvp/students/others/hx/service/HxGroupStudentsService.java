/*
 * Declares the calls other components use to reach the group-student avatar windows: find a view
 * by uid or stream id, read the count, container and per-index user item, bind a view, and receive
 * stream id updates.
 */
package com.dradenor.yike.mvp.students.others.hx.service;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.view.BaseAvatarView;

public interface HxGroupStudentsService extends ComponentProvider {
    /**
     * Defaults to 1, and neither implementation shown here overrides it.
     */
    default int getLayoutType() {
        return 1;
    }

    /**
     * 根据用户id获取视频窗口
     */
    <AvatarView extends BaseAvatarView> AvatarView findAvatarView(long uid);

    <AvatarView extends BaseAvatarView> AvatarView findAvatarViewByStreamId(String streamId);
    /**
     * 返回头像count
     * @return
     */
    int getAvatarCount();

    ViewGroup getContainer();

    /**
     * 根据用户id获取头像容器
     * @param uid
     * @return
     */
    @Deprecated
    FrameLayout getAvatarLayout(long uid);

    /**
     * 绑定窗口
     */
    <AvatarView extends BaseAvatarView> void bindAvatarView(AvatarView avatarView);

    /**
     * 根据索引获取用户信息
     * @param index
     * @return
     */
    UserStatusManager.UserItem getUserItem(int index);

    /**
     * 流id更新回调
     * @param newStreamId
     */
    void onStreamUpdate(String newStreamId);
}
