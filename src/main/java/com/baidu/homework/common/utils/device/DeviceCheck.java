package com.baidu.homework.common.utils.device;

import android.content.res.Configuration;

import com.baidu.homework.base.BaseApplication;

/**
 * Device kind checks.
 */
public final class DeviceCheck {
    private DeviceCheck() {
    }

    /** A large-screen device (smallest width of 600dp or more). */
    public static boolean isTablet() {
        if (BaseApplication.getApplication() == null) {
            return false;
        }
        Configuration configuration = BaseApplication.getApplication().getResources().getConfiguration();
        return configuration.smallestScreenWidthDp >= 600;
    }
}
