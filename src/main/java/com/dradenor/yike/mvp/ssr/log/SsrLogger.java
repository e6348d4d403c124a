/*
 * Writes debug and error logs through ComponentLogger with every tag prefixed by "SSR-". logInfo
 * and logError both build their tag with withSsrPrefix.
 */
package com.dradenor.yike.mvp.ssr.log;

import com.baidu.homework.livecommon.baseroom.component.log.ComponentLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SsrLogger {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String withSsrPrefix(String tag) {
        ChangeQuickRedirect patch = changeQuickRedirect;
        if (patch != null) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{tag}, null, patch, true, 50025, new Class[]{String.class}, String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        // For example, tag "FixSsrInteractUtils" becomes "SSR-FixSsrInteractUtils". A null tag
        // becomes "SSR-null" by Java string concatenation.
        return "SSR-" + tag;
    }

    public static void logInfo(String tag, String msg) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (patchRedirect == null || !PatchProxy.proxy(new Object[]{tag, msg}, null, patchRedirect, true, 50026, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            // logInfo writes at debug level, not info.
            ComponentLogger.debug(withSsrPrefix(tag), msg);
        }
    }

    public static void logError(String tag, String msg) {
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (patchRedirect == null || !PatchProxy.proxy(new Object[]{tag, msg}, null, patchRedirect, true, 50027, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            ComponentLogger.error(withSsrPrefix(tag), msg);
        }
    }
}
