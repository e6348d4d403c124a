/*
 * Registers the half-body math variant of the student's own avatar preview. It inherits all
 * plugin, listener and teardown wiring from AbsMathOwnerComponentServiceImpl and changes only the
 * avatar factory, so the plugin builds a HalfOwnerVideoAvatarView. The constructor passes every
 * argument straight through, so all setup happens in the base constructor.
 */
package com.dradenor.yike.mvp.students.me.math.half.service;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.students.me.math.AvatarViewFactory;
import com.dradenor.yike.mvp.students.me.math.half.component.HalfOwnerVideoAvatarView;
import com.dradenor.yike.mvp.students.me.math.service.AbsMathOwnerComponentServiceImpl;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.TeacherVideoAvatarView;

/**
 * The alias labels this component among the room's component services.
 * MathOwnerComponentServiceImpl registers the full-size counterpart under its own alias.
 */
@ComponentAlias(name = "半身-小数-自己预览头像")
public class HalfMathOwnerComponentServiceImpl extends AbsMathOwnerComponentServiceImpl {
    public static ChangeQuickRedirect changeQuickRedirect;

    public HalfMathOwnerComponentServiceImpl(ComponentServices.ComponentHost componentHost, MvpVideoPlayerPresenter mvpVideoPlayerPresenter, ViewGroup viewGroup, UserStatusManager userStatusManager, long j, long j2) {
        super(componentHost, mvpVideoPlayerPresenter, viewGroup, userStatusManager, j, j2);
    }

    @Override
    public AvatarViewFactory createAvatarFactory() {
        // When a Robust patch redirect covers this method, its factory is returned in place of the
        // one below.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50235, new Class[0], AvatarViewFactory.class);
        if (result.isSupported) {
            return (AvatarViewFactory) result.result;
        }
        // The factory holds no state, and each createAvatarView call builds a new half-body view
        // for the given context.
        return new AvatarViewFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <AvatarView extends TeacherVideoAvatarView> AvatarView createAvatarView(Context context) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 50236, new Class[]{Context.class}, TeacherVideoAvatarView.class);
                if (result.isSupported) {
                    return (AvatarView) result.result;
                }
                // This cast is unchecked. It holds only when the caller's AvatarView type is
                // HalfOwnerVideoAvatarView or one of its supertypes. A narrower type would throw
                // ClassCastException at the caller.
                return (AvatarView) new HalfOwnerVideoAvatarView(context);
            }
        };
    }
}
