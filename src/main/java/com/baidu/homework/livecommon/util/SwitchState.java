/*
 * Holds one process-wide on/off flag behind a singleton. The flag is static, so every user of
 * INSTANCE shares it, and it starts as false.
 */
package com.baidu.homework.livecommon.util;

import com.meituan.robust.ChangeQuickRedirect;

public final class SwitchState {

    private static boolean enabled;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final SwitchState INSTANCE = new SwitchState();

    private SwitchState() {
    }

    public final void setEnabled(boolean z) {
        enabled = z;
    }

    public final boolean isEnabled() {
        return enabled;
    }
}
