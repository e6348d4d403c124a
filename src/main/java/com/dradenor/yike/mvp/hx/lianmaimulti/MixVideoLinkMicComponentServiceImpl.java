/*
 * Specializes VideoLinkMicComponentServiceImpl for the mixed room. Its only override,
 * createAvatarGroup, swaps in MixAvatarViewProvider as the avatar source, and the constructor
 * passes every argument straight to the superclass.
 */
package com.dradenor.yike.mvp.hx.lianmaimulti;

import kotlin.jvm.internal.Intrinsics;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.hx.lianmai.second.AvatarViewProvider;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

public final class MixVideoLinkMicComponentServiceImpl extends VideoLinkMicComponentServiceImpl {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MixVideoLinkMicComponentServiceImpl(ComponentServices.ComponentHost host, UserStatusManager userStatusManager, MvpVideoPlayerPresenter mVideoPresenter, long courseId, long lessonId) {
        super(host, userStatusManager, mVideoPresenter, courseId, lessonId);
        // These null checks run after super(), so the superclass constructor has already received
        // the arguments by the time a null one is rejected.
        Intrinsics.checkNotNullParameter(userStatusManager, "userStatusManager");
        Intrinsics.checkNotNullParameter(mVideoPresenter, "mVideoPresenter");
    }

    @Override
    public AvatarViewProvider createAvatarGroup() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40634, new Class[0], AvatarViewProvider.class);
        // Unless PatchProxy supplies a result, each call builds a new MixAvatarViewProvider, which
        // holds no state of its own.
        return proxy.isSupported ? (AvatarViewProvider) proxy.result : new MixAvatarViewProvider();
    }
}
