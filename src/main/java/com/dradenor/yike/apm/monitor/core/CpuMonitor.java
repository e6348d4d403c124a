/*
 * Estimates CPU load as the ratio of summed current core frequencies to summed maximum
 * frequencies, each read per core through CpuInfo. init fixes the core count once in a static
 * field, and getMetric recomputes the ratio into one reused CpuMetric on every call. After the
 * first full read the maximum frequencies are cached per core, so later calls only read current
 * frequencies. Like the other monitors here, each patchable method first lets Robust's PatchProxy
 * supply a replacement result and returns it when isSupported is set.
 */
package com.dradenor.yike.apm.monitor.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.apm.model.base.BaseModel;
import com.dradenor.yike.apm.monitor.base.BaseEye;
import com.dradenor.yike.apm.monitor.model.CpuMetric;
import com.dradenor.yike.apm.util.CpuInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CpuMonitor extends BaseEye {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static int coreCount;
    /**
     * Keys are core indices as strings ("0", "1", ...) and values are maximum frequencies. A core
     * is stored only when both its current and maximum reads were nonzero, so the size reaches
     * coreCount only once every core has reported.
     */
    private Map<String, Integer> coreTicks = new ConcurrentHashMap();
    private CpuMetric cpuUsage = new CpuMetric();

    @Override
    public void init() {
        // Static and set only while zero, so the first init of any instance fixes the count. If
        // init never runs, coreCount stays 0, the size check below matches an empty map, no core
        // is read and usage comes out 0.
        if (coreCount == 0) {
            coreCount = CpuInfo.cpuCount;
        }
    }

    @Override
    public void launch() {
    }

    @Override
    public void stop() {
    }

    @Override
    public BaseModel getMetric() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35652, new Class[0], BaseModel.class);
        if (result.isSupported) {
            return (BaseModel) result.result;
        }
        calcCpuUsage();
        return this.cpuUsage;
    }

    private void calcCpuUsage() {
        long totalTicks = 0;
        long busyTicks = 0;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35653, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        int i;
        int cores = coreCount;
        // A size equal to the core count means keys 0..cores-1 are all present, because no other
        // keys are ever put, so the cached lookup below cannot miss.
        if (this.coreTicks.size() == cores) {
            // every core's max frequency is already cached
            for (i = 0; i < cores; i++) {
                int freq = Integer.parseInt(CpuInfo.getCurFreq(i));
                int maxFreq = this.coreTicks.get(String.valueOf(i)).intValue();
                Integer.parseInt(CpuInfo.getMinFreq(i));
                if (!(freq == 0 || maxFreq == 0)) {
                    busyTicks += (long) freq;
                    totalTicks += (long) maxFreq;
                }
            }
        } else {
            for (i = 0; i < cores; i++) {
                int freq2 = Integer.parseInt(CpuInfo.getCurFreq(i));
                int maxFreq2 = Integer.parseInt(CpuInfo.getMaxFreq(i));
                Integer.parseInt(CpuInfo.getMinFreq(i));
                if (!(freq2 == 0 || maxFreq2 == 0)) {
                    this.coreTicks.put(String.valueOf(i), Integer.valueOf(maxFreq2));
                    busyTicks += (long) freq2;
                    totalTicks += (long) maxFreq2;
                }
            }
        }
        // Example: current 1000 and 1500 against maxima 2000 and 2000 give 2500 * 100 / 4000 =
        // 62.5. When every core was skipped, totalTicks stays 0 and usage is 0 instead of a
        // division by zero. A non-numeric frequency string makes parseInt throw, and nothing in
        // this class catches it.
        float usage = totalTicks == 0 ? 0.0f : (((float) busyTicks) * 100.0f) / ((float) totalTicks);
        this.cpuUsage.usageOfCalcedCPU = usage;
    }
}
