/*
 * Adds a debug-panel action that, when run, adds a second button, and that button enables the AI
 * menu service. The outer callback only registers the inner button, so the service lookup happens
 * at click time, not during setup. Each method and anonymous class first consults its Robust patch
 * proxy and returns early when a patch handles the call.
 */
package com.dradenor.course_ai.test;

import android.app.Activity;
import android.view.View;

import com.baidu.homework.base.Callback;
import com.baidu.homework.livecommon.baseroom.component.service.locator.ServiceLocator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.course_ai.service.menu.AiMenuService;

public class ControlBarTest {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * panel is final because the anonymous callback captures it and uses it later, when the action
     * runs.
     */
    static void showMenuTest(final Activity activity, final DebugPanel panel) {
        if (PatchProxy.proxy(new Object[]{activity, panel}, null, changeQuickRedirect, true, 29137, new Class[]{Activity.class, DebugPanel.class}, Void.TYPE).isSupported) {
            return;
        }
        panel.addActionButton("控制栏测试功能", new Callback<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void callback(Object n) {
                if (PatchProxy.proxy(new Object[]{n}, this, changeQuickRedirect, false, 29138, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A new button is added each time the action callback runs.
                panel.addButton("显示目录", new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 29139, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        AiMenuService aiMenuService = (AiMenuService) ServiceLocator.getInstance().getService(AiMenuService.class);
                        // If the locator has no AiMenuService registered, the click does nothing.
                        if (aiMenuService != null) {
                            aiMenuService.setEnabled(true);
                        }
                    }
                });
            }
        });
    }
}
