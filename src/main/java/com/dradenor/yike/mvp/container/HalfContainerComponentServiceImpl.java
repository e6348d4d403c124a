/*
 * Half-screen variant of the lecture area that sits beneath the player and trades visibility with
 * the teacher avatar. It reuses the base construction, supplying a HalfPPTStatusView factory and
 * inserting the lecture view at index 0. It then sets the initial visibility from liveStatus.
 * setPptVisible hides the lecture view only while liveStatus is 1 and shows it otherwise, and
 * setPptFullScreen sets a flag that blocks hiding.
 */
package com.dradenor.yike.mvp.container;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.homework.livecommon.baseroom.component.service.core.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.core.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.container.signal.v2.log.RecoverLog;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.hx.teacher.service.TeacherAvatarComponentService;
import com.dradenor.yike.mvp.plugin.ppt.PPTStatusViewFactory;
import com.dradenor.yike.mvp.plugin.ppt.view.HalfPPTStatusView;
import com.dradenor.yike.mvp.plugin.ppt.view.PPTStatusView;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;

public class HalfContainerComponentServiceImpl extends ContainerComponentServiceImpl {
    /**
     * Shadows the base class's static field, so this class's guards read their own value.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Declared with an initializer, so it is set to false only after the base constructor, and
     * with it initLectureView, returns; later set by setPptFullScreen.
     */
    private boolean forceHidden = false;

    public HalfContainerComponentServiceImpl(final ComponentHost componentHost
            , MvpVideoPlayerPresenter videoPlayerPresenter
            , ViewGroup container
            , UserStatusManager userStatusManager
            , long lessonId, long roomId) {
        super(componentHost, videoPlayerPresenter, container, userStatusManager, lessonId, roomId);
        // Runs after super returns, so forceHidden is already false and the lecture view exists.
        initPptVisibility();
    }

    private void initPptVisibility() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38624, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // liveStatus 1 passes false, hiding the lecture view and enabling the avatar; any other
        // value passes true, showing it and disabling the avatar.
        setPptVisible(1 == userStatusManager.liveStatus ? false : true);
    }

    @Override
    public void addLectureView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38625, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // pad半屏 将lectureView放到播放器下面
        container.addView(this.lectureView, 0);
    }

    @Override
    public PPTStatusViewFactory createPptStatusFactory(Context context) {
        // Called from the base constructor, before this class's field initializers run; the
        // factory it returns only captures the outer instance.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 38626, new Class[]{Context.class}, PPTStatusViewFactory.class);
        if (proxy.isSupported) {
            return (PPTStatusViewFactory) proxy.result;
        }
        return new PPTStatusViewFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <StatusView extends PPTStatusView> StatusView createStatusView(Context context2) {
                PatchProxyResult patchProxyLockRet = PatchProxy.proxy(new Object[]{context2}, this, changeQuickRedirect, false, 38628, new Class[]{Context.class}, PPTStatusView.class);
                return patchProxyLockRet.isSupported ? (StatusView) patchProxyLockRet.result : (StatusView) new HalfPPTStatusView(context2);
            }

            @Override
            public int getRadiusDp() {
                PatchProxyResult patchProxyLockRet = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38629, new Class[0], Integer.TYPE);
                // Reads getPptRadiusDp on the outer instance, which is 8 unless a subclass
                // overrides it.
                return patchProxyLockRet.isSupported ? ((Integer) patchProxyLockRet.result).intValue() : HalfContainerComponentServiceImpl.this.getPptRadiusDp();
            }
        };
    }

    @Override
    public void setPptVisible(boolean z) {
        TeacherAvatarComponentService teacherAvatarComponentService;
        if (PatchProxy.proxy(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 38627, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // While forceHidden is set, hide requests (z false) are dropped without logging; show
        // requests still go through.
        if (!this.forceHidden || z) {
            // Hiding is allowed only when liveStatus is 1; otherwise the call falls to the log
            // below and nothing changes.
            if (1 == userStatusManager.liveStatus || z) {
                // The base flag is stored before the service lookup, so isPptFullScreen reflects z
                // even when the avatar service or lecture view is missing.
                super.setPptVisible(z);
                teacherAvatarComponentService = ServiceLocator.getInstance().getService(TeacherAvatarComponentService.class);
                if (teacherAvatarComponentService == null || this.lectureView == null) {
                    return;
                }
                if (z) {
                    this.lectureView.setVisibility(View.VISIBLE);
                    teacherAvatarComponentService.setAvatarEnabled(false);
                    return;
                }
                // INVISIBLE keeps the lecture view's layout space while the avatar takes over.
                this.lectureView.setVisibility(View.INVISIBLE);
                teacherAvatarComponentService.setAvatarEnabled(true);
                return;
            }
            RecoverLog.logError("HalfContainerComponentServiceImpl", "未上课不应该隐藏课件区，需要显示PPTStatusView");
        }
    }

    @Override
    public boolean isPptEnabled() {
        return true;
    }

    @Override
    public void setPptFullScreen(boolean z) {
        // Only stores the flag; it changes no view by itself and takes effect on the next
        // setPptVisible(false).
        this.forceHidden = z;
    }

    public int getPptRadiusDp() {
        // Radius in dp returned by the factory's getRadiusDp; override it to change the corner
        // radius.
        return 8;
    }
}
