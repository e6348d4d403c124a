/*
 * Picks the largest binary unit not above the value and prints at most one decimal.
 */
package com.dradenor.yike.senior.secondpage.playbackcache.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class SizeFormatter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 将字节数格式化为带单位(B/K/M/G)的字符串
     */
    public static String formatSize(long size) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(size)}, null, changeQuickRedirect, true, 52941, new Class[]{Long.TYPE}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Pattern "0.#" prints at most one decimal and drops a zero one: 2048 gives "2K", 1536
        // gives "1.5K"; HALF_DOWN matters only on exact ties.
        DecimalFormat df = new DecimalFormat("0.#");
        df.setRoundingMode(RoundingMode.HALF_DOWN);
        // Zero reads "0K", not "0B"; negative counts fall into the bytes branch.
        if (size == 0) return "0K";
        if (size < 1024)
            return df.format(size) + "B";
        else if (size < 1048576)
            return df.format(size * 1.0 / 1024) + "K";
        else if (size < 1073741824)
            return df.format(size * 1.0 / (1024 * 1024)) + "M";
        else
            return df.format(size * 1.0 / (1024 * 1024 * 1024)) + "G";
    }
}
