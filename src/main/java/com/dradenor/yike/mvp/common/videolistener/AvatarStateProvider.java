/*
 * Default methods that hand out the HxLiveUserAvatarView.ViewStatus constants, cast to whatever
 * type the caller expects.
 */
package com.dradenor.yike.mvp.common.videolistener;

import com.dradenor.yike.mvp.view.HxLiveUserAvatarView;

public interface AvatarStateProvider {

    /**
     * The cast to T is unchecked, so assigning the result to anything but a ViewStatus fails at
     * the call site.
     */
    default <T> T getNoVideoState() {
        return (T) HxLiveUserAvatarView.ViewStatus.NO_VIDEO;
    }

    default <T> T getNoPermissionState() {
        return (T) HxLiveUserAvatarView.ViewStatus.NO_PERMISSION;
    }

    default <T> T getMainState() {
        return (T) HxLiveUserAvatarView.ViewStatus.MAIN;
    }

    default <T> T getFailState() {
        return (T) HxLiveUserAvatarView.ViewStatus.FAIL;

    }

    default <T> T getOutState() {
        return (T) HxLiveUserAvatarView.ViewStatus.OUT;
    }
}
