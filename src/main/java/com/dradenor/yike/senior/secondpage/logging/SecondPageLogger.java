/*
 * Sends error text to logcat through LogcatHelper only when LiveContext reports a debug build;
 * otherwise the message is dropped.
 */
package com.dradenor.yike.senior.secondpage.logging;

import com.baidu.homework.livecommon.LiveContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.LogcatHelper;

public class SecondPageLogger {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void logError(String msg) {
        // A supported redirect result means replacement code already handled the call, so the body
        // is skipped.
        if (PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 52944, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (LiveContext.isDebug()) {
            LogcatHelper.e(msg);
        }
    }
}
