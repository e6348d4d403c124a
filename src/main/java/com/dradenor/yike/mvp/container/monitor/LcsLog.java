/*
 * Sends monitoring debug messages to one shared Logger named LcsReportLog and passes the caller's
 * tag through unchanged. The Logger is created when the class loads, and a Robust hot patch may
 * replace logDebug.
 */
package com.dradenor.yike.mvp.container.monitor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;

public class LcsLog {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static Logger logger = new Logger("LcsReportLog", true);

    public static void logDebug(String TAG, String message) {
        if (PatchProxy.proxy(new Object[]{TAG, message}, null, changeQuickRedirect, true, 39203, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        logger.d(TAG, message);
    }
}
