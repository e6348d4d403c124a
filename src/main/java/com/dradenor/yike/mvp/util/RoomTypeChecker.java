/*
 * Tells whether a numeric room type is one of 4, 6, 8 or 9; the int overload widens its argument
 * and delegates to the long one.
 */
package com.dradenor.yike.mvp.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RoomTypeChecker {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isTargetType(final int type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(type)}, null, changeQuickRedirect,
                true, 50450, new Class[]{int.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return isTargetType((long) type);
    }

    public static boolean isTargetType(final long type) {
        // Plain equality against four constants, so 6 gives true and 5 gives false.
        return type == 6 || type == 4 || type == 8 || type == 9;
    }

}
