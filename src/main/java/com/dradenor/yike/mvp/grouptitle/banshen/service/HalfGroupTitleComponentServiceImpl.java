/*
 * Supplies the group-title component whose bar is laid out with group_title_bar_live_half.
 * createGroupTitleView returns a config that places the bar in the container held by the base
 * class. All other behaviour comes from AbsGroupTitleComponentServiceImpl.
 */
package com.dradenor.yike.mvp.grouptitle.banshen.service;

import android.view.ViewGroup;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentAlias;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.grouptitle.config.GroupTitleViewConfig;
import com.dradenor.yike.mvp.grouptitle.service.AbsGroupTitleComponentServiceImpl;

/**
 * The alias annotation gives this component its display name among the component services.
 */
@ComponentAlias(name = "半身小组标题")
public class HalfGroupTitleComponentServiceImpl extends AbsGroupTitleComponentServiceImpl {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * All arguments go straight to the base class, which keeps the container that configContainer
     * later returns.
     */
    public HalfGroupTitleComponentServiceImpl(ComponentServices.ComponentHost host, ViewGroup container, UserStatusManager userStatusManager, long courseId, long lessonId) {
        super(host, container, userStatusManager, courseId, lessonId);
    }

    @Override
    public GroupTitleViewConfig createGroupTitleView() {
        // A supported PatchProxy result replaces the config built below.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40042, new Class[0], GroupTitleViewConfig.class);
        if (proxyResult.isSupported) {
            return (GroupTitleViewConfig) proxyResult.result;
        }
        // configUIDetail is not overridden, so its empty default runs and the plugin does no extra
        // UI setup for this variant.
        return new GroupTitleViewConfig() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public ViewGroup configContainer() {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40043, new Class[0], ViewGroup.class);
                if (proxyResult.isSupported) {
                    return (ViewGroup) proxyResult.result;
                }
                // The outer instance's container is returned, so the title bar is added to the
                // view group given at construction.
                return HalfGroupTitleComponentServiceImpl.this.container;
            }

            @Override
            public int configLayoutId() {
                return R.layout.group_title_bar_live_half;
            }
        };
    }
}
