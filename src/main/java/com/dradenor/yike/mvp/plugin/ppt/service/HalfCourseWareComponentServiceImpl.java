/*
 * Half-size courseware variant that, besides building the plugin through the base class, shows or
 * hides the slide container and switches the teacher avatar component when visibility changes.
 * After the base constructor has attached the plugin view, the constructor calls applyLiveStatus,
 * which sets the first visibility from the user's live status. Its status view factory creates
 * HalfPPTStatusView instances and reports the status type from getDefaultStatusType.
 */
package com.dradenor.yike.mvp.plugin.ppt.service;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.common.net.model.v1.PreLoadData;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.hx.teacher.service.TeacherAvatarComponentService;
import com.dradenor.yike.mvp.plugin.ppt.PPTStatusViewFactory;
import com.dradenor.yike.mvp.plugin.ppt.view.HalfPPTStatusView;
import com.dradenor.yike.mvp.plugin.ppt.view.PPTStatusView;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

@ComponentAlias(name = "半身课件")
public class HalfCourseWareComponentServiceImpl extends AbsCourseWareComponentServiceImpl {
    public static ChangeQuickRedirect changeQuickRedirect;

    public HalfCourseWareComponentServiceImpl(ComponentHost componentHost, MvpVideoPlayerPresenter mvpVideoPlayerPresenter, ViewGroup viewGroup, UserStatusManager userStatusManager, long j, long j2, PreLoadData preLoadData, boolean z) {
        super(componentHost, mvpVideoPlayerPresenter, viewGroup, userStatusManager, j, j2, preLoadData, z);
        // Must run after super, because setPptVisible needs the pptContainer that initPlugin
        // assigns.
        applyLiveStatus();
    }

    private void applyLiveStatus() {
        boolean z = false;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47683, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Example: liveStatus 1 gives false, so the container becomes GONE and the avatar is
        // enabled; any other value gives true, so the container is VISIBLE and the avatar
        // disabled.
        if (1 != this.userStatusManager.liveStatus) {
            z = true;
        }
        setPptVisible(z);
    }

    @Override
    public PPTStatusViewFactory createStatusViewFactory(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 47684, new Class[]{Context.class}, PPTStatusViewFactory.class);
        if (proxy.isSupported) {
            return (PPTStatusViewFactory) proxy.result;
        }
        // Called from the base constructor; the anonymous factory keeps a reference to this
        // service so getStatusType can ask it for the type later.
        return new PPTStatusViewFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <StatusView extends PPTStatusView> StatusView createStatusView(Context context) {
                PatchProxyResult proxy1 = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 47686, new Class[]{Context.class}, PPTStatusView.class);
                if (proxy1.isSupported) {
                    return (StatusView) proxy1.result;
                }
                // Unchecked cast to the caller's generic type; a caller expecting another
                // PPTStatusView subtype gets ClassCastException at its use site.
                return (StatusView) new HalfPPTStatusView(context);
            }

            @Override
            public int getStatusType() {
                PatchProxyResult proxy2 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47687, new Class[0], Integer.TYPE);
                // Without a patch this returns getDefaultStatusType, which is 8 unless a subclass
                // overrides it.
                return proxy2.isSupported ? ((Integer) proxy2.result).intValue() : HalfCourseWareComponentServiceImpl.this.getDefaultStatusType();
            }
        };
    }

    @Override
    public void setPptVisible(boolean z) {
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 47685, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The base flag is stored first, so isPptFullScreen matches the new state even when no
        // container exists.
        super.setPptVisible(z);
        // The avatar service is looked up on each call and may be absent, in which case only the
        // container changes.
        TeacherAvatarComponentService teacherAvatarComponentService = ServiceLocator.getInstance().getService(TeacherAvatarComponentService.class);
        // After onDestroy the container is null, so only the flag changes and the avatar is left
        // as it was.
        if (this.pptContainer != null) {
            // True shows the slides and disables the avatar; false enables the avatar first, then
            // hides the container with GONE.
            if (z) {
                this.pptContainer.setVisibility(View.VISIBLE);
                if (teacherAvatarComponentService != null) {
                    teacherAvatarComponentService.setAvatarEnabled(false);
                    return;
                }
                return;
            }
            if (teacherAvatarComponentService != null) {
                teacherAvatarComponentService.setAvatarEnabled(true);
            }
            this.pptContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Overridable default that the factory's getStatusType hands to the plugin.
     */
    public int getDefaultStatusType() {
        return 8;
    }
}
