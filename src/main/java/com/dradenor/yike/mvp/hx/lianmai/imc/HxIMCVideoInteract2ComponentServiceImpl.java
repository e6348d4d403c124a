/*
 * Supplies the avatar lookup for this variant of the IMC mic component; everything else comes from
 * AbsIMCVideoInteractComponentServiceImpl, which receives the constructor arguments unchanged. The
 * lookup turns a user id into an avatar view by asking the HxGroupStudentsService registered with
 * the ServiceLocator, so the result depends on that service being present when the lookup runs,
 * not when the provider is created.
 */
package com.dradenor.yike.mvp.hx.lianmai.imc;

import android.view.ViewGroup;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.hx.lianmai.second.AvatarViewProvider;
import com.dradenor.yike.mvp.students.others.hx.service.HxGroupStudentsService;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.BaseAvatarView;

public class HxIMCVideoInteract2ComponentServiceImpl extends AbsIMCVideoInteractComponentServiceImpl {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Same as the full constructor with flag set to false.
     */
    public HxIMCVideoInteract2ComponentServiceImpl(ComponentHost componentHost, MvpVideoPlayerPresenter presenter, ViewGroup viewGroup, UserStatusManager manager, long courseId, long lessonId) {
        this(componentHost, presenter, viewGroup, manager, courseId, lessonId, false);
    }

    public HxIMCVideoInteract2ComponentServiceImpl(ComponentHost componentHost, MvpVideoPlayerPresenter presenter, ViewGroup viewGroup, UserStatusManager manager, long courseId, long lessonId, boolean flag) {
        super(componentHost, presenter, viewGroup, manager, courseId, lessonId, flag);
    }

    @Override
    public AvatarViewProvider createAvatarManager() {
        // When the PatchProxy redirect reports isSupported, its result is returned instead of
        // running the body below; every method in this file and the next two is guarded the same
        // way.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40444, new Class[0], AvatarViewProvider.class);
        if (result.isSupported) {
            return (AvatarViewProvider) result.result;
        }
        return new AvatarViewProvider() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <AvatarView extends BaseAvatarView> AvatarView getUserAvatarView(long uid) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(uid)}, this, changeQuickRedirect, false, 40445, new Class[]{Long.TYPE}, BaseAvatarView.class);
                if (result.isSupported) {
                    return (AvatarView) result.result;
                }
                // The service is looked up on every call rather than cached, so a service
                // registered later is still found; without one the lookup yields null. The cast to
                // the caller's AvatarView type is unchecked, so a mismatched view type fails only
                // where the caller uses it.
                HxGroupStudentsService hxGroupStudentsService = ServiceLocator.getInstance().getService(HxGroupStudentsService.class);
                if (hxGroupStudentsService != null) {
                    return (AvatarView) hxGroupStudentsService.findAvatarView(uid);
                }
                return null;
            }
        };
    }
}
