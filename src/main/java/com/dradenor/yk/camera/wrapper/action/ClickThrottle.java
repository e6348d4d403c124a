/*
 * Holds one static elapsedRealtime timestamp, starting at zero, that permissionGranted reads and
 * updates to drop camera launches under 1500 ms apart.
 */
package com.dradenor.yk.camera.wrapper.action;

import com.meituan.robust.ChangeQuickRedirect;

public final class ClickThrottle {
    private static long lastClickTime;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final long getLastClickTime() {
        return lastClickTime;
    }

    public static final void setLastClickTime(long time) {
        lastClickTime = time;
    }
}
