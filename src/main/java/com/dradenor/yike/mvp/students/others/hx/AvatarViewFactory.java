package com.dradenor.yike.mvp.students.others.hx;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.syronix.player.core.mode.PlayerMode;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;

/**
 * 在线学生视图工厂
 */
public interface AvatarViewFactory {

    /**
     * 获取视图类型
     */
    int getViewType();

    /** Same as {@link #getViewType()} (the seat count; the half room's factory implements it). */
    default int getColumnCount() {
        return getViewType();
    }

    /**
     * 实例化一个视图
     */
    View inflateAvatarView(ViewGroup parent, int studentIndex);

    /** Same as {@link #inflateAvatarView}: the seat's item view, added to the parent. */
    default View createItemView(ViewGroup parent, int studentIndex) {
        return inflateAvatarView(parent, studentIndex);
    }

    /**
     * 创建一个视图
     */
    View createAvatarView(Context parent, int studentIndex);

    /** Same as {@link #createAvatarView(Context, int)}: the spacer view after a seat. */
    default View createExtraView(Context parent, int studentIndex) {
        return createAvatarView(parent, studentIndex);
    }

    /** The divider between two seats: the spacer view. */
    default View createDividerView(Context parent, int studentIndex) {
        return createAvatarView(parent, studentIndex);
    }

    /**
     * 默认的播放器模式
     */
    PlayerMode getVideoPlayer();

    /**
     * 实例化一个指定的视图
     * @param context
     */
    <AvatarView extends BaseVideoAvatarView> AvatarView createTypedAvatarView(Context context);

    /** Same as {@link #createTypedAvatarView}: a seat's avatar view. */
    default <AvatarView extends BaseVideoAvatarView> AvatarView createAvatarView(Context context) {
        return createTypedAvatarView(context);
    }
}
