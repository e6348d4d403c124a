package com.baidu.homework.activity.live.eyeprotect;

import com.baidu.homework.activity.base.ZybBaseActivity;

/** Puts the eye-protection filter of a page in the state of the switch. */
public final class EyeProtectUtil {
    private EyeProtectUtil() {
    }

    public static void applyEyeProtect(ZybBaseActivity activity, boolean on) {
        if (activity != null && !activity.isFinishing()) {
            new EyeProtectHelper(activity).setEnabled(on);
        }
    }
}
