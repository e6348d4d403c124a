/*
 * A Runnable that, when built with enabled true, calls LastPcContent's setBusy(false) and
 * setEnabled(false). The "onlywifi" config switch and the current WiFi state decide whether those
 * calls run.
 */
package com.dradenor.update;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.stat.log.NetworkStateChecker;

/**
 * 开启时重置 LastPcContent；若配置了 onlywifi，则仅在 WiFi 网络下执行
 */
public final class WifiOnlyDownloadTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final boolean val$enabled;

    WifiOnlyDownloadTask(boolean enabled) {
        this.val$enabled = enabled;
    }

    @Override
    public final void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 32440, new Class[0],
                void.class).isSupported) {
            return;
        }
        boolean onlyWifi = CheckOrderStatus.INSTANCE.getSwitch(
                CheckOrderStatus.INSTANCE.getConfig("onlywifi"), false);
        // Cases: with enabled false it does nothing. With enabled true and the switch off it runs
        // at once. With the switch on it runs only if isWifiConnected returns true for
        // CheckOrderStatus's context.
        if (val$enabled
                && (!onlyWifi || NetworkStateChecker.INSTANCE.isWifiConnected(
                        CheckOrderStatus.INSTANCE.getContext()))) {
            LastPcContent.INSTANCE.setBusy(false);
            LastPcContent.setEnabled(LastPcContent.INSTANCE, false);
        }
    }
}
