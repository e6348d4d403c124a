/*
 * Registers the standard math own-avatar preview component. It differs from the half-body variant
 * only in its avatar factory, which makes the inherited plugin build a plain
 * TeacherVideoAvatarView. All construction, listener wiring and teardown come from
 * AbsMathOwnerComponentServiceImpl.
 */
package com.dradenor.yike.mvp.students.me.math.service;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.students.me.math.AvatarViewFactory;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.TeacherVideoAvatarView;

/**
 * The alias labels this component among the room's component services. The half-body variant
 * registers under its own alias.
 */
@ComponentAlias(name = "小数-自己头像预览")
public class MathOwnerComponentServiceImpl extends AbsMathOwnerComponentServiceImpl {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MathOwnerComponentServiceImpl(ComponentServices.ComponentHost componentHost, MvpVideoPlayerPresenter mvpVideoPlayerPresenter, ViewGroup viewGroup, UserStatusManager userStatusManager, long j, long j2) {
        super(componentHost, mvpVideoPlayerPresenter, viewGroup, userStatusManager, j, j2);
    }

    @Override
    public AvatarViewFactory createAvatarFactory() {
        // When a Robust patch redirect covers this method, its result is returned as the factory
        // instead.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50248, new Class[0], AvatarViewFactory.class);
        if (result.isSupported) {
            return (AvatarViewFactory) result.result;
        }
        return new AvatarViewFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <AvatarView extends TeacherVideoAvatarView> AvatarView createAvatarView(Context context) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 50249, new Class[]{Context.class}, TeacherVideoAvatarView.class);
                if (result.isSupported) {
                    return (AvatarView) result.result;
                }
                // Each call builds a new base view. The cast is unchecked, so a caller that asks
                // for a narrower subtype of TeacherVideoAvatarView would get a ClassCastException.
                return (AvatarView) new TeacherVideoAvatarView(context);
            }
        };
    }
}
