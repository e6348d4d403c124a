/*
 * Two small float helpers: the absolute ratio of two ints, and the absolute product of a float and
 * an int truncated to int.
 */
package com.dradenor.highschool.aisdk.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class MathUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static float ratio(int i, int i2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i), new Integer(i2)}, null, changeQuickRedirect, true, 29737, new Class[]{Integer.TYPE, Integer.TYPE}, Float.TYPE);
        // Multiplying by 1.0f forces float division, so ratio(-3, 4) is 0.75 rather than 0. A zero
        // divisor yields Infinity or NaN, not an exception.
        return proxy.isSupported ? ((Float) proxy.result).floatValue() : Math.abs((i * 1.0f) / i2);
    }

    public static int scaleToInt(float f, int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Float(f), new Integer(i)}, null, changeQuickRedirect, true, 29738, new Class[]{Float.TYPE, Integer.TYPE}, Integer.TYPE);
        // The cast truncates toward zero, so scaleToInt(0.75f, 1080) is 810. NaN becomes 0, and
        // products beyond int range clamp to Integer.MAX_VALUE.
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : (int) Math.abs(f * i);
    }
}
