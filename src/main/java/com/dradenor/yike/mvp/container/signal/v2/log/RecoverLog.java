/*
 * Writes recovery log lines through ComponentLogger, prefixing each tag with "RecoverV2_" and
 * appending the calling thread and the milliseconds since the previous formatted message. The
 * three public methods share formatMessage, and formatMessage reads one static timestamp through
 * elapsedMillis, so every log call in the process advances the same clock.
 */
package com.dradenor.yike.mvp.container.signal.v2.log;

import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 日志
 */
public class RecoverLog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Time of the previous elapsedMillis call; it starts at 0, so the first message reports the
     * whole current epoch time as its spend.
     */
    private static long lastTimestamp;

    public static void logInfo(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, 39509, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ComponentLogger.debug("RecoverV2_" + tag, formatMessage(msg));
    }

    public static void logDebug(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, 39510, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ComponentLogger.warn("RecoverV2_" + tag, formatMessage(msg));
    }

    public static void logError(String tag, String msg) {
        if (PatchProxy.proxy(new Object[]{tag, msg}, null, changeQuickRedirect, true, 39511, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ComponentLogger.error("RecoverV2_" + tag, formatMessage(msg));
    }

    private static String formatMessage(String msg) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 39513, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // The message, then "  <> ", the thread's toString, and " , spend: " with the gap in
        // milliseconds.
        return msg + "  <> " + Thread.currentThread() + " , spend: " + elapsedMillis();
    }

    private static long elapsedMillis() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 39514, new Class[0], Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Example: previous stamp 1000 and now 1250 give 250, and the stamp moves to 1250, so each
        // value covers only the gap since the last call.
        long elapsed = currentTimeMillis - lastTimestamp;
        lastTimestamp = currentTimeMillis;
        return elapsed;
    }
}
