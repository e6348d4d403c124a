/*
 * Formats durations as zero-padded minutes:seconds strings and reports the device's preferred CPU
 * ABI. Both formatting methods first give a Robust patch proxy the chance to answer, and the
 * millisecond variant delegates to the seconds one.
 */
package com.dradenor.yike.mvp.util;

import com.baidu.homework.common.utils.TimeUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DeviceTimeUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void report(String tag) {
    }

    /**
     * On Lollipop and later the first entry of SUPPORTED_ABIS is returned; older devices fall back
     * to the single CPU_ABI field.
     */
    public static String getCpuAbi() {
        // mV5-armeabi,arm64-v8a,x86,mips
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            return android.os.Build.SUPPORTED_ABIS[0];//获取系统支持的 cpu abi 类型，取第一个默认是最优类型
        } else {
            return android.os.Build.CPU_ABI;
        }
    }

    public static String formatDuration(long durationSeconds) {
        // If a Robust patch is installed for this method, its result is returned and the body
        // below is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(durationSeconds)}, null, changeQuickRedirect, true, 50571, new Class[]{Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Zero and negative durations both become 00:00 instead of producing a minus sign.
        if (durationSeconds <= 0) {
            return "00:00";
        }

        // Minutes keep counting past 59, so 3725 seconds gives min 62 and sec 5 rather than an
        // hour field.
        int min = (int) (durationSeconds / 60);
        int sec = (int) (durationSeconds % 60);
        return TimeUtil.pad(min) + ":" + TimeUtil.pad(sec);
    }

    public static String formatDurationMillis(long durationMillis) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(durationMillis)}, null, changeQuickRedirect, true, 50572, new Class[]{Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Integer division truncates, so 1999 ms is formatted as 1 second.
        return formatDuration(durationMillis / 1000);
    }
}
