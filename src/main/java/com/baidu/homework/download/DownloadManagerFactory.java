/*
 * Picks which DownloadManager singleton callers receive, based on a runtime switch. Each method
 * first gives a runtime patch the chance to supply its result.
 */
package com.baidu.homework.download;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.guarddownloader.GuardDownloaderSwitch;

public class DownloadManagerFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static DownloadManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9630,
                new Class[0], DownloadManager.class);
        // When a patch handles the call, its result replaces the whole method body.
        if (proxy.isSupported) {
            return (DownloadManager) proxy.result;
        }
        // The switch is read again on every call and is not cached here. When it is on, callers
        // get LpcUrlStatus; otherwise they get AddLpcUrlStatus.
        if (isGuardDownloaderEnabled()) {
            return LpcUrlStatus.getInstance();
        }
        return AddLpcUrlStatus.getInstance();
    }

    public static boolean isGuardDownloaderEnabled() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9631,
                new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return GuardDownloaderSwitch.isEnabled();
    }
}
