/*
 * Reads CPU facts from the sysfs tree under /sys/devices/system/cpu. These are how many cpuN
 * entries exist, and each core's minimum, maximum and current frequency as the raw text the kernel
 * reports. The core count is computed once when the class loads and kept in cpuCount. The
 * frequency readers open their file on every call. On I/O errors the frequency readers return "0"
 * instead of throwing, and the count falls back to 0 when the directory cannot be listed.
 */
package com.dradenor.yike.apm.util;

import android.os.Build;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class CpuInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once by the static initializer below from getCpuCount, so it can be 0 when sysfs cannot
     * be listed.
     */
    public static int cpuCount;

    static {
        cpuCount = 1;
        cpuCount = getCpuCount();
    }

    /**
     * Counts the cpuN entries under /sys/devices/system/cpu/; 0 when they cannot be listed.
     */
    public static int getCpuCount() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 35701, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // API level 10 and below is reported as a single core without touching sysfs.
        if (Build.VERSION.SDK_INT <= 10) {
            return 1;
        }
        try {
            // listFiles returns null when the directory cannot be read. The resulting
            // NullPointerException on .length is caught below and becomes 0.
            return new File("/sys/devices/system/cpu/").listFiles(new FileFilter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // accepts names made of "cpu" followed by digits only
                @Override
                public boolean accept(File pathname) {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{pathname}, this, changeQuickRedirect, false, 35705, new Class[]{File.class}, Boolean.TYPE);
                    if (proxyResult.isSupported) {
                        return (Boolean) proxyResult.result;
                    }
                    String path = pathname.getName();
                    if (path.startsWith("cpu")) {
                        // The loop starts after the "cpu" prefix. "cpu0" and "cpu12" pass, while
                        // "cpufreq" and "cpuidle" fail at their first letter. A bare "cpu" also
                        // passes, because the loop body never runs.
                        for (int start = 3; start < path.length(); start++) {
                            if (path.charAt(start) < '0' || path.charAt(start) > '9') {
                                return false;
                            }
                        }
                        return true;
                    }
                    return false;
                }
            }).length;
        } catch (SecurityException e) {
            return 0;
        } catch (NullPointerException e2) {
            return 0;
        }
    }

    /**
     * Reads the first line of cpuinfo_max_freq for one core; for example, cpuIndex 2 opens
     * .../cpu2/cpufreq/cpuinfo_max_freq. The text is returned as read, without trimming. A missing
     * file, a read error or an empty line leaves "0".
     */
    public static String getMaxFreq(int cpuIndex) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(cpuIndex)}, null, changeQuickRedirect, true, 35702, new Class[]{Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String freq = "0";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu" + cpuIndex + "/cpufreq/cpuinfo_max_freq"));
            String line = reader.readLine();
            if (!TextUtils.isEmpty(line)) {
                freq = line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // reader is null when opening failed, so only a file that was actually opened is
            // closed.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return freq;
    }

    /**
     * Same as getMaxFreq but reads cpuinfo_min_freq, also untrimmed and with "0" on failure or an
     * empty line.
     */
    public static String getMinFreq(int cpuIndex) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(cpuIndex)}, null, changeQuickRedirect, true, 35703, new Class[]{Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String freq = "0";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu" + cpuIndex + "/cpufreq/cpuinfo_min_freq"));
            String line = reader.readLine();
            if (!TextUtils.isEmpty(line)) {
                freq = line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return freq;
    }

    /**
     * Reads scaling_cur_freq for the given core and, unlike the min and max readers, trims the
     * line. A missing file or read error returns "0".
     */
    public static String getCurFreq(int cpuIndex) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(cpuIndex)}, null, changeQuickRedirect, true, 35704, new Class[]{Integer.TYPE}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String freq = "0";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu" + cpuIndex + "/cpufreq/scaling_cur_freq"));
            freq = reader.readLine().trim();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return freq;
    }
}
