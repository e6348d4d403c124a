/*
 * Writes each message at error level under the "Down_Mvp" tag, through one shared Logger built
 * with the "Down" tag that every call reuses.
 */
package com.dradenor.yike.mvp.resourcedown.download.ui.log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;

public class DownMvpLog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final Logger logger = new Logger("Down", true);

    public static void logError(String str) {
        if (PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 49278, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        logger.e("Down_Mvp", str);
    }
}
