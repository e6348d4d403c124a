/*
 * Supplies the group-title view configuration for a room component. The base class consumes it,
 * and its container field is where the view goes. createGroupTitleView returns an anonymous
 * GroupTitleViewConfig with a fixed layout resource, no extra UI setup, and that inherited
 * container. Both non-trivial methods first let a Robust hot patch replace them.
 */
package com.dradenor.yike.mvp.plugin.grouptitle;

import android.view.ViewGroup;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.grouptitle.config.GroupTitleViewConfig;
import com.dradenor.yike.mvp.grouptitle.service.AbsGroupTitleComponentServiceImpl;

public class MixGroupTitleComponentServiceImpl extends AbsGroupTitleComponentServiceImpl {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MixGroupTitleComponentServiceImpl(ComponentHost componentHost, ViewGroup viewGroup, UserStatusManager userStatusManager, long courseId, long roomId) {
        super(componentHost, viewGroup, userStatusManager, courseId, roomId);
    }

    @Override
    public GroupTitleViewConfig createGroupTitleView() {
        // If PatchProxy reports isSupported, a patch has taken over and its result is returned in
        // place of the code below.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45004, new Class[0], GroupTitleViewConfig.class);
        if (proxy.isSupported) {
            return (GroupTitleViewConfig) proxy.result;
        }
        // A new config object is built on each call, so each call gets its own instance.
        return new GroupTitleViewConfig() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void configUIDetail() {
            }

            // The layout resource id is fixed here, not chosen at runtime.
            @Override
            public int configLayoutId() {
                return 2131559343;
            }

            @Override
            public ViewGroup configContainer() {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 45005, new Class[0], ViewGroup.class);
                if (proxy.isSupported) {
                    return (ViewGroup) proxy.result;
                }
                // Reads the outer instance's container at call time, so it reflects whatever the
                // base class holds then.
                return MixGroupTitleComponentServiceImpl.this.container;
            }
        };
    }
}
