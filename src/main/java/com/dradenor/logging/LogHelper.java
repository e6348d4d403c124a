/*
 * Static shortcuts that forward to the shared dispatcher held by LoggerFactory, for callers that
 * pass a tag on each call instead of keeping a Logger. Each method lets the Robust PatchProxy
 * claim the call first and otherwise adds nothing: level filtering, formatting and fan-out all
 * happen in LogDispatcher. There is no verbose shortcut.
 */
package com.dradenor.logging;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 对静态方法的封装
 */
public class LogHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void debug(String tag, String message, Object... objects) {
        if (PatchProxy.proxy(new Object[]{tag, message, objects}, null, changeQuickRedirect, true, 31952, new Class[]{String.class, String.class, Object[].class}, Void.TYPE).isSupported) {
            return;
        }
        LoggerFactory.dispatcher.debug(tag, message, objects);
    }

    public static void info(String tag, String message, Object... objects) {
        if (PatchProxy.proxy(new Object[]{tag, message, objects}, null, changeQuickRedirect, true, 31954, new Class[]{String.class, String.class, Object[].class}, Void.TYPE).isSupported) {
            return;
        }
        LoggerFactory.dispatcher.info(tag, message, objects);
    }

    public static void warn(String tag, String message, Object... objects) {
        if (PatchProxy.proxy(new Object[]{tag, message, objects}, null, changeQuickRedirect, true, 31956, new Class[]{String.class, String.class, Object[].class}, Void.TYPE).isSupported) {
            return;
        }
        LoggerFactory.dispatcher.warn(tag, message, objects);
    }

    public static void error(String tag, String message, Object... objects) {
        if (PatchProxy.proxy(new Object[]{tag, message, objects}, null, changeQuickRedirect, true, 31959, new Class[]{String.class, String.class, Object[].class}, Void.TYPE).isSupported) {
            return;
        }
        LoggerFactory.dispatcher.error(tag, message, objects);
    }

    /**
     * The throwable comes second here but third in LogDispatcher.error, so the arguments are
     * reordered on the way; the call resolves to the overload that carries tr to the sinks.
     */
    public static void error(String tag, Throwable tr, String message, Object... objects) {
        if (PatchProxy.proxy(new Object[]{tag, tr, message, objects}, null, changeQuickRedirect, true, 31960, new Class[]{String.class, Throwable.class, String.class, Object[].class}, Void.TYPE).isSupported) {
            return;
        }
        LoggerFactory.dispatcher.error(tag, message, tr, objects);
    }

    public static void error(String tag, Throwable tr) {
        if (PatchProxy.proxy(new Object[]{tag, tr}, null, changeQuickRedirect, true, 31961, new Class[]{String.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        // Delegates to the form that logs the fixed message "error:" with tr attached.
        LoggerFactory.dispatcher.error(tag, tr);
    }
}
