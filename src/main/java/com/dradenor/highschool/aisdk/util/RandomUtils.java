/*
 * Parses "0x"-style hex strings and draws random ints from a half-open range. Both methods return
 * a fallback value instead of throwing.
 */
package com.dradenor.highschool.aisdk.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Random;

public class RandomUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The holder class defers creating the shared Random until first use. Every randomInRange call
     * then draws from that one instance.
     */
    public static final class RandomHolder {
        public static final Random RANDOM = new Random();
    }

    public static int parseHex(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 29739, new Class[]{String.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        try {
            // The first two characters are dropped unchecked, so "0x1F" gives 31. Null, too-short,
            // non-hex, or above-0x7FFFFFFF input reaches the catch and yields 0.
            return Integer.parseInt(str.substring(2), 16);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int randomInRange(int i, int i2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i), new Integer(i2)}, null, changeQuickRedirect, true, 29740, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int nextInt;
        try {
            // The result lies in [i, i2), so (5, 10) gives 5 to 9. When i2 <= i or the difference
            // overflows negative, nextInt throws and i is returned.
            nextInt = RandomHolder.RANDOM.nextInt(i2 - i);
        } catch (Exception e) {
            e.printStackTrace();
            return i;
        }
        return i + nextInt;
    }
}
