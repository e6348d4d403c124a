/*
 * Decides whether an int flag value is accepted on the running API level. Specific high bits are
 * checked against minimum SDK levels, and a low range is otherwise accepted.
 */
package com.dradenor.highschool.aisdk.util;

import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class WindowFlagChecker {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isFlagSupported(int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i)}, null, changeQuickRedirect, true, 29741, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // 1073741824 is 2^30 (0x40000000) and is accepted from API 22. Integer.MIN_VALUE is bit
        // 31, from API 21. Bits 26 to 28 are accepted from API 19, and 33554432 (bit 25) from API
        // 18.
        if (Build.VERSION.SDK_INT >= 22 && i == 1073741824) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= 21 && i == Integer.MIN_VALUE) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= 19 && (i == 67108864 || i == 134217728 || i == 268435456)) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= 18) {
            return isWithinFlagRange(i) || i == 33554432;
        } else {
            return isWithinFlagRange(i);
        }
    }

    private static boolean isWithinFlagRange(int i) {
        // Any value from 1 to 2^24 passes, not only single bits, so 3 returns true while 0 and
        // negative values return false.
        return i >= 1 && i <= 16777216;
    }
}
