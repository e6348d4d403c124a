/*
 * Drives the shared control bar found through the component service locator. showBarMessage hides
 * the bar and sets a status of false with a message, and resetBar sets the status back to true
 * with an empty message. The service is looked up on each call, and when it is not registered the
 * call only logs an info line.
 */
package com.dradenor.yike.mvp.ssr.control;

import com.baidu.homework.livecommon.baseroom.component.service.ComponentServices;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.mvp.plugin.bar.service.ControlBarListener;
import com.dradenor.yike.mvp.ssr.log.SsrLogger;

public class SsrControlBarUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showBarMessage(String msg) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (patchRedirect == null || !PatchProxy.proxy(new Object[]{msg}, null, patchRedirect, true, 50139, new Class[]{String.class}, Void.TYPE).isSupported) {
            // The lookup happens per call rather than being cached, so a service registered later
            // is picked up.
            ControlBarListener controlBarComponentService = ComponentServices.ServiceLocator.getInstance().getService(ControlBarListener.class);
            if (controlBarComponentService != null) {
                // hideBar is called before the status and message are set.
                controlBarComponentService.hideBar();
                controlBarComponentService.setStatus2(false, msg);
            } else {
                SsrLogger.logInfo("FixSsrInteractUtils", "未检测到IControlBarComponentService");
            }
        }
    }

    public static void resetBar() {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (patchRedirect == null || !PatchProxy.proxy(new Object[0], null, patchRedirect, true, 50140, new Class[0], Void.TYPE).isSupported) {
            ControlBarListener controlBarComponentService = ComponentServices.ServiceLocator.getInstance().getService(ControlBarListener.class);
            if (controlBarComponentService != null) {
                controlBarComponentService.setStatus2(true, "");
            } else {
                SsrLogger.logInfo("FixSsrInteractUtils", "未检测到IControlBarComponentService");
            }
        }
    }

    /** Shows a hint in the control bar ({@link #showBarMessage}). */
    public static void setHint(String msg) {
        showBarMessage(msg);
    }
}
