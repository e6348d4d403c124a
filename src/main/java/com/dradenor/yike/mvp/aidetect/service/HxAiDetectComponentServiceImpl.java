/*
 * Supplies the HX variant of the gesture-detection component. createDiffConfigure returns a
 * configuration that picks the HX scan style, finds the current user's avatar among the HX group
 * students, and builds an HxAttachToContainer bound to this service. Sending, stopping and the
 * interact view are inherited from AbsAiDetectComponentServiceImpl.
 */
package com.dradenor.yike.mvp.aidetect.service;

import android.content.Context;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.aidetect.AiDetectStyle;
import com.dradenor.yike.mvp.students.others.hx.service.HxGroupStudentsService;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.BaseAvatarView;

@ComponentAlias(name = "小英ai")
public class HxAiDetectComponentServiceImpl extends AbsAiDetectComponentServiceImpl {
    public static ChangeQuickRedirect changeQuickRedirect;

    public HxAiDetectComponentServiceImpl(ComponentHost host, MvpVideoPlayerPresenter videoPlayerPresenter, long classId, long planId) {
        super(host, videoPlayerPresenter, classId, planId);
    }

    @Override
    public AiDetectComponentDiffConfigure createDiffConfigure(Context context) {
        // When the PatchProxy hook handles the call, its configure object is returned instead of
        // the anonymous one below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 37664,new Class[]{Context.class}, AiDetectComponentDiffConfigure.class);
        if (result.isSupported) {
            return (AiDetectComponentDiffConfigure) result.result;
        }
        // A new configure object is built on each call. As an inner class, it keeps a reference to
        // this service for createComponent.
        return new AiDetectComponentDiffConfigure() {
            // The anonymous class carries its own hook field, which its two factory methods use.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public AiDetectStyle getScanStyle() {
                // HX means CENTER_CROP scaling and a 10 dp tips font.
                return AiDetectStyle.HX;
            }

            @SuppressWarnings("unchecked")
            @Override
            public <AvatarView extends BaseAvatarView> AvatarView createAvatarView() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37665,new Class[0], BaseAvatarView.class);
                if (result.isSupported) {
                    return (AvatarView) result.result;
                }
                // Finds the avatar by LiveContext's current user id among the HX group students.
                // The unchecked cast is checked only where the caller assigns the result to its
                // own type.
                HxGroupStudentsService studentService = ServiceLocator.getInstance().getService(HxGroupStudentsService.class);
                return (AvatarView) studentService.findAvatarView(LiveContext.getInstance().getUserId());
            }

            @SuppressWarnings("unchecked")
            @Override
            public <Container extends AiComponent> Container createComponent(Context context) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 37666,new Class[]{Context.class}, AiComponent.class);
                if (result.isSupported) {
                    return (Container) result.result;
                }
                // Passes the outer service, not this configure object, to the container.
                return (Container) new HxAttachToContainer(HxAiDetectComponentServiceImpl.this, context);
            }
        };
    }
}
