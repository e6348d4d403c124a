/*
 * Exposes the parent's eye-protection switch under three other method names. Each method forwards
 * to the parent unchanged, so the saved setting and the page-type check are the parent's.
 */
package com.baidu.homework.activity.live.eyecare;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

/** The room's own eye-protection filter, under the foreign-teacher bar's names. */
public class EyeProtectHelper extends com.baidu.homework.activity.live.eyeprotect.EyeProtectHelper {

    public EyeProtectHelper(LiveBaseActivity activity) {
        super(activity);
    }

    public boolean isEyeProtectOpen() {
        return isOn();
    }

    public void openEyeProtect() {
        turnOn();
    }

    public void closeEyeProtect() {
        turnOff();
    }
}
