package com.dradenor.yike.mvp.students.others.hx.service;

import android.widget.FrameLayout;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.view.BaseAvatarView;

/**
 * The classmates' seats of a room: their avatar views, by user or stream, and the users in them.
 */
public interface StudentsComponentService extends ComponentProvider {
    <AvatarView extends BaseAvatarView> void bindAvatarView(AvatarView avatarView);

    int getAvatarCount();

    <AvatarView extends BaseAvatarView> AvatarView findAvatarView(long uid);

    <AvatarView extends BaseAvatarView> AvatarView findAvatarViewByStreamId(String streamId);

    ViewGroup getContainer();

    UserStatusManager.UserItem getUserItem(int index);

    /** The container a classmate's video goes in; null when seats hold no separate video. */
    FrameLayout getVideoContainer(long uid);

    /** A classmate's stream id changed. */
    void onStreamUpdate(String newStreamId);

    void release4();
}
