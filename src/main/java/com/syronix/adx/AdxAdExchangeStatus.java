package com.syronix.adx;

import android.content.Context;
import android.provider.Settings;

import com.syronix.device.DevicePerformance;

/**
 * Whether animations are to be skipped: the system's animator scale is off (the user or a test
 * turned animations off), or the device is too weak for them.
 */
public final class AdxAdExchangeStatus {
    private AdxAdExchangeStatus() {
    }

    /** True when the system turned animations off; animated views then show their end state. */
    public static boolean isEnabled(Context context) {
        if (context == null) {
            return false;
        }
        return Settings.Global.getFloat(context.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1f) == 0f;
    }

    public static boolean isLowEndDevice(Context context) {
        return context != null && DevicePerformance.isLowEnd(context);
    }
}
