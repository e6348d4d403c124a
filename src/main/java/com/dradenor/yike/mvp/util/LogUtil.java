/*
 * A static logging facade over one shared Logger instance. Each level method hands tag and content
 * to the matching Logger call unless PatchProxy reports the call as supported. The alias methods
 * forward to logInfo or logDebug, so they go through the same proxy check as those methods.
 */
package com.dradenor.yike.mvp.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.syronix.common.logger.Logger;

public class LogUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One instance is created when the class loads and is shared by all callers, so every tag goes
     * through the same logger.
     */
    private static Logger logger = new Logger("", true);

    /**
     * The constructor does nothing, since all behaviour is static.
     */
    public LogUtil() {
    }

    public static void logInfo(String tag, String content) {
        // Logging happens only when the proxy does not handle the call.
        if (!PatchProxy.proxy(new Object[]{tag, content}, null, changeQuickRedirect, true, 50552, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            logger.i(tag, content);
        }
    }

    /** Same as {@link #logInfo}. */
    public static void log(String tag, String content) {
        logInfo(tag, content);
    }

    public static void logError(String tag, String content) {
        if (!PatchProxy.proxy(new Object[]{tag, content}, null, changeQuickRedirect, true, 50553, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            logger.e(tag, content);
        }
    }

    public static void logErrorWithThrowable(String tag, String content, Throwable tr) {
        if (!PatchProxy.proxy(new Object[]{tag, content, tr}, null, changeQuickRedirect, true, 50554, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE).isSupported) {
            // The throwable is passed on together with the message rather than being turned into
            // text here.
            logger.e(tag, content, tr);
        }
    }

    public static void logDebug(String tag, String content) {
        if (!PatchProxy.proxy(new Object[]{tag, content}, null, changeQuickRedirect, true, 50557, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            logger.d(tag, content);
        }
    }

    public static void i(String tag, String content) {
        // Short alias that goes through logInfo's proxy check before logging.
        logInfo(tag, content);
    }

    public static void d(String tag, String content) {
        // Short alias that goes through logDebug's proxy check before logging.
        logDebug(tag, content);
    }
}
