/*
 * Supplies the concrete view setup for the group title component. Its constructor passes every
 * argument straight to the base class, and that base constructor calls createGroupTitleView while
 * building its plugin. The returned config places the title inside the container given to the
 * constructor and uses the component_groop_title_include layout. Because createGroupTitleView runs
 * inside the superclass constructor, it may only rely on fields the base class assigns before
 * initPlugin, which includes container.
 */
package com.dradenor.yike.mvp.grouptitle.math.service;

import android.view.ViewGroup;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServiceName;
import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices.ComponentHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.mvp.data.UserStatusManager;
import com.dradenor.yike.mvp.grouptitle.config.GroupTitleViewConfig;
import com.dradenor.yike.mvp.grouptitle.service.AbsGroupTitleComponentServiceImpl;

@ComponentServiceName(name = "小数小组标题")
public class MathGroupTitleComponentServiceImpl extends AbsGroupTitleComponentServiceImpl {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MathGroupTitleComponentServiceImpl(ComponentHost componentHost, ViewGroup container, UserStatusManager uerStstusManager, long courseId, long lessonId) {
        super(componentHost, container, uerStstusManager, courseId,lessonId);

    }

    @Override
    public GroupTitleViewConfig createGroupTitleView() {
        // When a Robust patch is installed for this method, the proxy result has isSupported set
        // and its value is returned instead of running the body. The same guard opens most methods
        // in these files.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40048, new Class[0], GroupTitleViewConfig.class);
        if (result.isSupported) {
            return (GroupTitleViewConfig) result.result;
        }
        return new GroupTitleViewConfig() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public ViewGroup configContainer() {
                PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40049, new Class[0], ViewGroup.class);
                if (result.isSupported) {
                    return (ViewGroup) result.result;
                }
                // Refers to the inherited container field, which is already set when the base
                // constructor asks for this config.
                return container;
            }

            @Override
            public int configLayoutId() {
                return R.layout.component_groop_title_include;
            }
        };
    }
}
