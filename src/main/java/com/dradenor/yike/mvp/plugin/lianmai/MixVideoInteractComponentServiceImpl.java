/*
 * Supplies the avatar lookup for the shared video-interaction base class in a mixed live room. The
 * provider from createAvatarManager compares the requested uid with the local stream id. A match
 * gets the owner avatar from MathOwnerService, and any other uid is looked up in
 * HxGroupStudentsService. Either lookup yields null when its service is not registered, and every
 * avatar view counts as a main-view avatar.
 */
package com.dradenor.yike.mvp.plugin.lianmai;

import android.view.ViewGroup;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.core.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.hx.lianmai.second.AbsVideoInteractComponentServiceImpl;
import com.dradenor.yike.mvp.hx.lianmai.second.AvatarViewProvider;
import com.dradenor.yike.mvp.plugin.lianmai.callback.VideoMicListener;
import com.dradenor.yike.mvp.students.me.math.service.MathOwnerService;
import com.dradenor.yike.mvp.students.others.hx.service.HxGroupStudentsService;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.BaseAvatarView;

public class MixVideoInteractComponentServiceImpl extends AbsVideoInteractComponentServiceImpl {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Adds no state of its own; all arguments go straight to the base class.
     */
    public MixVideoInteractComponentServiceImpl(ComponentHost componentHost, MvpVideoPlayerPresenter mvpVideoPlayerPresenter, ViewGroup vgAvatar, UserStatusManager statusManager, long courseId, long lessonId) {
        super(componentHost, mvpVideoPlayerPresenter, vgAvatar, statusManager, courseId, lessonId);
    }

    /**
     * A new anonymous provider is created on each call unless the patch proxy supplies one.
     */
    @Override
    public AvatarViewProvider createAvatarManager() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45039, new Class[0], AvatarViewProvider.class);
        if (proxyResult.isSupported) {
            return (AvatarViewProvider) proxyResult.result;
        } else {
            return new AvatarViewProvider() {
                @Override
                public <AvatarView extends BaseAvatarView> AvatarView getUserAvatarView(long studentUid) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{studentUid}, this, changeQuickRedirect, false, 45040, new Class[]{Long.TYPE}, BaseAvatarView.class);
                    if (proxyResult.isSupported) {
                        return (AvatarView) proxyResult.result;
                    } else {
                        // studentUid is compared directly with the self stream id; equality
                        // selects the local user's own avatar, and anything else selects a
                        // classmate's.
                        long mySteamId = LiveContext.getInstance().getSelfStreamId();
                        VideoMicListener.LOG.e("MixVideoInteractComponentServiceImpl", "融合直播间 getUserAvatarView studentUid=" + studentUid + " selfStreamId=" + mySteamId);
                        if (mySteamId != studentUid) {
                            HxGroupStudentsService hxGroupStudentsService = ServiceLocator.getInstance().getService(HxGroupStudentsService.class);
                            if (hxGroupStudentsService != null) {
                                // The cast to the caller's AvatarView type is unchecked, so a view
                                // of a different subtype fails with ClassCastException where the
                                // caller assigns it.
                                return (AvatarView) hxGroupStudentsService.findAvatarView(studentUid);
                            }

                        } else {
                            MathOwnerService mathOwnerService = ServiceLocator.getInstance().getService(MathOwnerService.class);
                            if (mathOwnerService != null) {
                                return mathOwnerService.getOwnerAvatarView();
                            }
                        }

                        // Reached only when the service needed for this uid is not registered.
                        return null;
                    }
                }
            };
        }
    }

    /**
     * Returns true for every view passed in, including null.
     */
    @Override
    public boolean isMainViewAvatar(BaseAvatarView view) {
        return true;
    }
}
