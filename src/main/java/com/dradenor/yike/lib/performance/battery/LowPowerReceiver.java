/*
 * Listens for broadcasts and, on the system low-battery action, logs the event and sets the shared
 * static PerformanceConfig.errorCount to 1.
 */
package com.dradenor.yike.lib.performance.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.dot.DotLogger;
import com.dradenor.yike.lib.performance.PerformanceConfig;

/**
 * 低电量广播接收器
 */
public class LowPowerReceiver extends BroadcastReceiver {

    public static ChangeQuickRedirect changeQuickRedirect;

    private String tag = "LowPowerReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 37036, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // The constant is compared against the action, so an intent with a null action fails the
        // check instead of throwing. Any other action is ignored.
        if (Intent.ACTION_BATTERY_LOW.equals(intent.getAction())) {
            DotLogger.info(tag, "LowPowerReceiver receiver");
            PerformanceConfig.errorCount = 1;
        }
    }
}
