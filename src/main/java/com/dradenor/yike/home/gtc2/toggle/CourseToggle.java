/*
 * Static switch for the score red-dot flag kept in GTC2DataCenter: setEnabled writes the flag and
 * isEnabled reads it back. Both methods first let a Robust patch handle the call, and when the
 * patch supports it, isEnabled returns the patch's result instead of reading the data center.
 */
package com.dradenor.yike.home.gtc2.toggle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.home.gtc2.GTC2DataCenter;

public class CourseToggle {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void setEnabled(boolean enabled) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect2, true, 36492, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        GTC2DataCenter.getInstance().setScoreRedDot(enabled);
    }

    public static boolean isEnabled() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect2, true, 36493, new Class[0], Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : GTC2DataCenter.getInstance().isScoreRedDot();
    }
}
