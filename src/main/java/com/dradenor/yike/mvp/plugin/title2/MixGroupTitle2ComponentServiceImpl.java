/*
 * Gives the group-title component a view config that uses the title_sp_2 group-channel title
 * layout and the container passed to the constructor. Each call to createGroupTitleView builds a
 * fresh anonymous config. That config reads the container field the base class keeps, so it
 * reflects whatever that field holds when configContainer is asked.
 */
package com.dradenor.yike.mvp.plugin.title2;

import android.view.ViewGroup;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.grouptitle.config.GroupTitleViewConfig;
import com.dradenor.yike.mvp.grouptitle.service.AbsGroupTitleComponentServiceImpl;

public class MixGroupTitle2ComponentServiceImpl extends AbsGroupTitleComponentServiceImpl {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MixGroupTitle2ComponentServiceImpl(ComponentHost controllerProvider, ViewGroup container, UserStatusManager statusManager, long classId, long roomId) {
        // All five arguments go straight to the base class; this subclass adds no state of its
        // own.
        super(controllerProvider, container, statusManager, classId, roomId);
    }

    @Override // com.dradenor.yike.mvp.grouptitle.service.AbsGroupTitleComponentServiceImpl
    public GroupTitleViewConfig createGroupTitleView() {
        Object[] objArr = new Object[0];
        // When the patch proxy reports a replacement for this method, its result is returned and
        // the default config below is never built.
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 48284, new Class[0], GroupTitleViewConfig.class);
        if (proxy.isSupported) {
            return (GroupTitleViewConfig) proxy.result;
        }
        // A new config object is made on every call; it keeps a reference to this service rather
        // than a copy of the container.
        return new GroupTitleViewConfig() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.dradenor.yike.mvp.grouptitle.config.GroupTitleViewConfig
            public int configLayoutId() {
                return R.layout.common_view_groupchannel_title_sp_2;
            }

            @Override // com.dradenor.yike.mvp.grouptitle.config.GroupTitleViewConfig
            public ViewGroup configContainer() {
                Object[] objArr2 = new Object[0];
                PatchProxyResult proxy2 = PatchProxy.proxy(objArr2, this, changeQuickRedirect, false, 48285, new Class[0], ViewGroup.class);
                if (proxy2.isSupported) {
                    return (ViewGroup) proxy2.result;
                }
                // Reads the outer field at call time, so the answer is the base class's current
                // container, not a value captured when the config was built.
                return MixGroupTitle2ComponentServiceImpl.this.container;
            }

            // Does nothing, so no extra UI setup is applied beyond the chosen layout and
            // container.
            @Override // com.dradenor.yike.mvp.grouptitle.config.GroupTitleViewConfig
            public void configUIDetail() {
            }
        };
    }
}
