/*
 * Writes permission-check errors through one shared Logger named "Permission", with each message
 * under the "check" label, unless a registered hot patch takes over logError.
 */
package com.dradenor.yike.mvp.plugin.permission.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;

public class PermissionLogger {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final Logger logger = new Logger("Permission", true);
    public static void logError(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 45672, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        logger.e("check", msg);
    }
}
