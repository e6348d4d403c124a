/*
 * Sends debug and error messages through one Logger that is created once with the name
 * "livingRoom", so callers in this package pass only a tag and the text.
 */
package com.dradenor.yike.mvp.hx.lianmaimulti;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;

public class LiveLog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static Logger logger = new Logger("livingRoom", true);

    /**
     * Each method first offers its arguments to PatchProxy and skips logging when that call
     * reports itself as supported.
     */
    public static void logDebug(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, 40636, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        logger.d(tag, msg);
    }

    public static void logError(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, 40638, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        logger.e(tag, msg);
    }
}
