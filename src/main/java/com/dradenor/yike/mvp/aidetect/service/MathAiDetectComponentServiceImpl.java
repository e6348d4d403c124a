/*
 * Supplies the Math variant of the gesture-detection component. createDiffConfigure returns a
 * configuration that picks the MATH scan style, takes the avatar from MathOwnerService, and builds
 * a MathAttachToContainer bound to this service. Sending, stopping and the interact view are
 * inherited from AbsAiDetectComponentServiceImpl.
 */
package com.dradenor.yike.mvp.aidetect.service;

import android.content.Context;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.aidetect.AiDetectStyle;
import com.dradenor.yike.mvp.students.me.math.service.MathOwnerService;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.BaseAvatarView;

@ComponentAlias(name = "小数ai")
public class MathAiDetectComponentServiceImpl extends AbsAiDetectComponentServiceImpl {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MathAiDetectComponentServiceImpl(ComponentHost host, MvpVideoPlayerPresenter videoPlayerPresenter, long classId, long planId) {
        super(host, videoPlayerPresenter, classId, planId);
    }

    @Override
    public AiDetectComponentDiffConfigure createDiffConfigure(Context context) {
        // When the PatchProxy hook handles the call, its configure object is returned instead of
        // the anonymous one below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 37667,new Class[]{Context.class}, AiDetectComponentDiffConfigure.class);
        if (result.isSupported) {
            return (AiDetectComponentDiffConfigure) result.result;
        }
        // A new configure object is built on each call, holding a reference to this service for
        // createComponent.
        return new AiDetectComponentDiffConfigure() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public AiDetectStyle getScanStyle() {
                // MATH means a 12 dp tips font and a null scale type.
                return AiDetectStyle.MATH;
            }

            @SuppressWarnings("unchecked")
            @Override
            public <AvatarView extends BaseAvatarView> AvatarView createAvatarView() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 37668,new Class[0], BaseAvatarView.class);
                if (result.isSupported) {
                    return (AvatarView) result.result;
                }
                // Unlike HX, there is no lookup by user id: the owner service hands over its own
                // avatar view directly. The unchecked cast is checked only at the caller's
                // assignment.
                return (AvatarView) ServiceLocator.getInstance().getService(MathOwnerService.class).getAvatarView();
            }

            @SuppressWarnings("unchecked")
            @Override
            public <Container extends AiComponent> Container createComponent(Context context) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 37669,new Class[]{Context.class}, AiComponent.class);
                if (result.isSupported) {
                    return (Container) result.result;
                }
                // Passes the outer service, not this configure object, to the container.
                return (Container) new MathAttachToContainer(MathAiDetectComponentServiceImpl.this, context);
            }
        };
    }
}
