/*
 * Gives the group-title component a view config that uses the title_3 group-channel title layout
 * and the container passed to the constructor. Each call to createGroupTitleView builds a fresh
 * anonymous config. That config reads the container field the base class keeps, so it reflects
 * whatever that field holds when configContainer is asked.
 */
package com.dradenor.yike.mvp.plugin.title3;

import android.view.ViewGroup;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.grouptitle.config.GroupTitleViewConfig;
import com.dradenor.yike.mvp.grouptitle.service.AbsGroupTitleComponentServiceImpl;

public class MixGroupTitle3ComponentServiceImpl extends AbsGroupTitleComponentServiceImpl {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MixGroupTitle3ComponentServiceImpl(ComponentHost controllerProvider, ViewGroup container, UserStatusManager statusManager, long classId, long roomId) {
        // The constructor only forwards its arguments to the base class and adds no fields.
        super(controllerProvider, container, statusManager, classId, roomId);
    }

    @Override // com.dradenor.yike.mvp.grouptitle.service.AbsGroupTitleComponentServiceImpl
    public GroupTitleViewConfig createGroupTitleView() {
        Object[] objArr = new Object[0];
        // A patch result, when the proxy reports one, is returned in place of the default config
        // built below.
        PatchProxyResult proxy = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 48286, new Class[0], GroupTitleViewConfig.class);
        if (proxy.isSupported) {
            return (GroupTitleViewConfig) proxy.result;
        }
        // Built anew on each call; the config holds the enclosing service, so its container answer
        // is read live from the base field.
        return new GroupTitleViewConfig() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.dradenor.yike.mvp.grouptitle.config.GroupTitleViewConfig
            public int configLayoutId() {
                return R.layout.common_view_groupchannel_title_3;
            }

            @Override // com.dradenor.yike.mvp.grouptitle.config.GroupTitleViewConfig
            public ViewGroup configContainer() {
                Object[] objArr2 = new Object[0];
                PatchProxyResult proxy2 = PatchProxy.proxy(objArr2, this, changeQuickRedirect, false, 48287, new Class[0], ViewGroup.class);
                if (proxy2.isSupported) {
                    return (ViewGroup) proxy2.result;
                }
                // Evaluated on each call, so a container change in the base class is seen here
                // without rebuilding the config.
                return MixGroupTitle3ComponentServiceImpl.this.container;
            }

            // Empty: no detail setup follows the layout and container choice.
            @Override // com.dradenor.yike.mvp.grouptitle.config.GroupTitleViewConfig
            public void configUIDetail() {
            }
        };
    }
}
