/*
 * Static predicates that classify numeric ids and codes by one fixed value, by inclusive ranges
 * and by an exclusion list.
 */
package com.dradenor.yike.mvp.plugin.plugin.range;

import com.baidu.homework.livecommon.interact.BaseInteractChecker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class InteractRangeChecker extends BaseInteractChecker {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isSpecialId(long id) {
        // A patch may answer first; otherwise the result comes from the fixed check, which is true
        // only for 34010, a value that also lies in the mid range.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(id)}, null, changeQuickRedirect, true, 46550, new Class[]{Long.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return isFixedSpecialId(id);
    }

    public static boolean isFixedSpecialId(long j) {
        return j == 34010;
    }

    /**
     * Inclusive at both ends, so 36000 and 36999 pass and 37000 fails; the long overload applies
     * the same bounds.
     */
    public static boolean isHighRangeCode(int i) {
        return i >= 36000 && i <= 36999;
    }

    public static boolean isHighRangeCode(long code) {
        return code >= 36000 && code <= 36999;
    }

    /**
     * Inclusive range, so 34000 and 35999 pass while 33999 and 36000 fail.
     */
    public static boolean isMidRangeCode(int i) {
        return i >= 34000 && i <= 35999;
    }

    public interface ExcludedIdList {
        public static final int[] ids = {36027, 36028, 36029, 36030, 36031, 36032, 36033, 36034};

        /**
         * Linear scan over the eight ids, each widened to long for the comparison; all of them
         * fall inside the high range.
         */
        static boolean containsId(long id) {
            for (int i : ids) {
                if (i == id) {
                    return true;
                }
            }
            return false;
        }
    }
}
