package com.dradenor.yike.mvp.students.me.math.service;

import android.widget.FrameLayout;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentProvider;
import com.dradenor.yike.mvp.view.BaseAvatarView;

/**
 * In the implementations here, both methods may return null.
 */
public interface MathOwnerService extends ComponentProvider {
    <AvatarView extends BaseAvatarView> AvatarView getOwnerAvatarView();

    FrameLayout getAvatarContainer();
}
