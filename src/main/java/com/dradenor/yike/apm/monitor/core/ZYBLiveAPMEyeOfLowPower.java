/*
 * Marks a low-battery state in a BatteryMetric by listening for ACTION_BATTERY_LOW broadcasts on
 * the application context. init creates the receiver, launch registers it and stop unregisters it,
 * so init must come before launch. getMetric returns the same BatteryMetric each time. The
 * receiver sets lowBattery to 1, and no code here sets it back.
 */
package com.dradenor.yike.apm.monitor.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.baidu.homework.base.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.yike.apm.model.base.BaseModel;
import com.dradenor.yike.apm.monitor.base.BaseEye;
import com.dradenor.yike.apm.monitor.model.BatteryMetric;
import com.dradenor.yike.dot.DotLogger;

public class ZYBLiveAPMEyeOfLowPower extends BaseEye{

    public static ChangeQuickRedirect changeQuickRedirect;
    private BatteryMetric batteryMetric = new BatteryMetric();
    private LowPowerReceiver lowPowerReceiver;

    @Override
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35666, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Created here and used by launch, so launch depends on init having run first.
        lowPowerReceiver = new LowPowerReceiver();

    }

    @Override
    public void launch() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35667, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        // The filter matches only this one action.
        intentFilter.addAction(Intent.ACTION_BATTERY_LOW);
        AppContextHolder.getContext().registerReceiver(lowPowerReceiver, intentFilter);

    }

    @Override
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35668, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, for example after stop without launch or a second stop. The catch keeps that
        // from leaving stop.
        try {
            AppContextHolder.getContext().unregisterReceiver(lowPowerReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public BaseModel getMetric() {
        // Returns the live object, not a copy, so a caller sees later changes to lowBattery.
        return batteryMetric;
    }

    /**
     * Inner (non-static) class, so it writes the enclosing instance's batteryMetric.
     */
    public class LowPowerReceiver extends BroadcastReceiver {
        private String tag = "LowPowerReceiver";
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 35669, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            // Checks the action again, since onReceive gets every intent delivered to this
            // receiver.
            if (Intent.ACTION_BATTERY_LOW.equals(intent.getAction())) {
                DotLogger.log(tag, "LowPowerReceiver receiver");
                // Works as a latch: once set to 1 it stays 1.
                batteryMetric.lowBattery = 1;
            }
        }
    }
}
