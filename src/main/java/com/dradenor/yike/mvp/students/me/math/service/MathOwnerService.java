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

    /** Takes the video layout out of the own avatar for another parent; null where there is none. */
    default FrameLayout getBackgroundFrame() {
        return null;
    }

    /** The student's own avatar view, as the speaking views ask for it. */
    default BaseAvatarView getOwnAvatarView() {
        return getOwnerAvatarView();
    }

    default <AvatarView extends BaseAvatarView> AvatarView getAvatarView() {
        return getOwnerAvatarView();
    }

    default BaseAvatarView getSelfAvatarView() {
        return getOwnerAvatarView();
    }
}
