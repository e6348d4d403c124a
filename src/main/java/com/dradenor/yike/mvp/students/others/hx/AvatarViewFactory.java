package com.dradenor.yike.mvp.students.others.hx;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.syronix.player.engine.mode.PlayerMode;
import com.dradenor.yike.mvp.view.BaseVideoAvatarView;

/**
 * 在线学生视图工厂
 */
public interface AvatarViewFactory {

    /**
     * 获取视图类型
     */
    int getViewType();

    /**
     * 实例化一个视图
     */
    View inflateAvatarView(ViewGroup parent, int studentIndex);

    /**
     * 创建一个视图
     */
    View createAvatarView(Context parent, int studentIndex);

    /**
     * 默认的播放器模式
     */
    PlayerMode getVideoPlayer();

    /**
     * 实例化一个指定的视图
     * @param context
     */
    <AvatarView extends BaseVideoAvatarView> AvatarView createTypedAvatarView(Context context);
}
