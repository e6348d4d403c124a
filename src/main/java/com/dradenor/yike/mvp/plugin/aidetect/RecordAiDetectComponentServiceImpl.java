/*
 * Configures the AI detection component for recorded rooms; it is registered under a component
 * alias meaning recorded AI. Its diff configure fixes the scan style to math and takes the avatar
 * view from the math owner service. It also wraps the detection UI in an AttachToContainer bound
 * to this service.
 */
package com.dradenor.yike.mvp.plugin.aidetect;

import android.content.Context;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.aidetect.AiDetectStyle;
import com.dradenor.yike.mvp.aidetect.service.AbsAiDetectComponentServiceImpl;
import com.dradenor.yike.mvp.aidetect.service.AiDetectComponentDiffConfigure;
import com.dradenor.yike.mvp.students.me.math.service.MathOwnerService;
import com.dradenor.yike.mvp.video.MvpVideoPlayerPresenter;
import com.dradenor.yike.mvp.view.BaseAvatarView;

@ComponentAlias(name = "录播ai")
public class RecordAiDetectComponentServiceImpl extends AbsAiDetectComponentServiceImpl {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RecordAiDetectComponentServiceImpl(ComponentHost componentHost, MvpVideoPlayerPresenter mvpVideoPlayerPresenter, long j, long j2) {
        super(componentHost, mvpVideoPlayerPresenter, j, j2);
    }

    @Override
    public AiDetectComponentDiffConfigure createDiffConfigure(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 43730, new Class[]{Context.class}, AiDetectComponentDiffConfigure.class);
        // A new configure object is built on each call, unless a supported PatchProxy result is
        // returned instead.
        return proxy.isSupported ? (AiDetectComponentDiffConfigure) proxy.result : new AiDetectComponentDiffConfigure() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public AiDetectStyle getScanStyle() {
                // This is the only method here without a PatchProxy check, and it always returns
                // the math style.
                return AiDetectStyle.MATH;
            }

            @Override
            public <AvatarView extends BaseAvatarView> AvatarView createAvatarView() {
                PatchProxyResult proxy2 = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43731, new Class[0], BaseAvatarView.class);
                if (proxy2.isSupported) {
                    return (AvatarView) proxy2.result;
                }
                // Returns null when no MathOwnerService is registered, so callers have to handle a
                // missing avatar view.
                MathOwnerService mathOwnerService = (MathOwnerService) ServiceLocator.getInstance().getService(MathOwnerService.class);
                if (mathOwnerService != null) {
                    return mathOwnerService.getAvatarView();
                }
                return null;
            }

            @Override
            public <Container extends AiDetectComponentDiffConfigure.AiComponent> Container createComponent(Context context2) {
                PatchProxyResult proxy2 = PatchProxy.proxy(new Object[]{context2}, this, changeQuickRedirect, false, 43732, new Class[]{Context.class}, AiDetectComponentDiffConfigure.AiComponent.class);
                // The component gets the outer service and the context passed to this method, not
                // the context given to createDiffConfigure. The cast to Container is unchecked, so
                // the caller's expected type has to be one that AttachToContainer satisfies.
                return proxy2.isSupported ? (Container) proxy2.result : (Container) new AttachToContainer(RecordAiDetectComponentServiceImpl.this, context2);
            }
        };
    }
}
