package com.baidu.homework.activity.live.eyeprotect;

import android.app.Activity;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.livecommon.base.EyeProtectionHelper;
import com.baidu.homework.livecommon.preference.LivePreference;
import com.syronix.common.cache.KeyValueStore;

/**
 * Turns the eye-protection mode (a warm overlay on the page) on and off from a room's control
 * bar. The mode is the saved setting all pages follow; this page is updated at once.
 */
public class EyeProtectHelper {
    private final Activity activity;
    private boolean switching;

    public EyeProtectHelper(Activity activity) {
        this.activity = activity;
    }

    /** Pages that cannot carry the overlay. */
    public boolean isUnsupported() {
        return !(activity instanceof ZybBaseActivity);
    }

    public boolean isOn() {
        return EyeProtectionHelper.isEyeProtectionOn();
    }

    public boolean isOpened() {
        return isOn();
    }

    public boolean isEyeProtectOn() {
        return isOn();
    }

    public boolean isShowing() {
        return isOn();
    }

    /** Whether a switch is being applied right now. */
    public boolean isSwitching() {
        return switching;
    }

    public boolean isBusy() {
        return switching;
    }

    public void setEnabled(boolean on) {
        if (isUnsupported()) {
            return;
        }
        switching = true;
        try {
            KeyValueStore.setBoolean(LivePreference.IS_EYE_PROTECTION_MODE, on);
            EyeProtectionHelper.setEyeProtection(activity, 0, false);
        } finally {
            switching = false;
        }
    }

    public void turnOn() {
        setEnabled(true);
    }

    public void open() {
        setEnabled(true);
    }

    public void show() {
        setEnabled(true);
    }

    public void turnOff() {
        setEnabled(false);
    }

    public void close() {
        setEnabled(false);
    }

    public void hide() {
        setEnabled(false);
    }
}
