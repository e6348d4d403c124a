package com.syronix.animation;

import android.content.Context;

import com.syronix.adx.AdxAdExchangeStatus;

/**
 * Whether decorative animations are turned off on this device.
 */
public final class AnimationPolicy {
    private AnimationPolicy() {
    }

    public static boolean isAnimationDisabled(Context context) {
        return AdxAdExchangeStatus.isEnabled(context);
    }
}
