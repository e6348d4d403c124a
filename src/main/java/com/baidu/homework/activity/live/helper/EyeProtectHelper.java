package com.baidu.homework.activity.live.helper;

import com.baidu.homework.livecommon.base.LiveBaseActivity;

/** The room's own eye-protection filter, under the playback bar's names. */
public class EyeProtectHelper extends com.baidu.homework.activity.live.eyeprotect.EyeProtectHelper {

    public EyeProtectHelper(LiveBaseActivity activity) {
        super(activity);
    }

    public boolean isEyeCareOn() {
        return isOn();
    }

    public void enable() {
        turnOn();
    }

    public void disable() {
        turnOff();
    }
}
