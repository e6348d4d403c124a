/*
 * Answers two device checks from android.os.Build: whether the manufacturer is vivo, and whether
 * the device counts as legacy.
 */
package com.dradenor.yike.mvp.util;

import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DeviceUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isVivo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 50532, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Case-insensitive, so "VIVO" and "Vivo" also match.
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isLegacyDevice() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 50533, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Any vivo device counts as legacy whatever its OS version; otherwise legacy means API
        // level 27 or lower, so API 28 gives false.
        if (isVivo()) {
            return true;
        }
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1;
    }
}
