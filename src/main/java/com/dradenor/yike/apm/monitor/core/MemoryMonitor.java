/*
 * Reports the app's proportional set size against total device memory, with both values divided by
 * 1024. totalMemory is computed once when the class loads and is shared by all instances. Each
 * getMetric call re-reads the process PSS through ActivityManager and refreshes one reused
 * MemoryMetric. init, launch and stop do nothing.
 */
package com.dradenor.yike.apm.monitor.core;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.baidu.homework.base.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.apm.model.base.BaseModel;
import com.dradenor.yike.apm.monitor.base.BaseEye;
import com.dradenor.yike.apm.monitor.model.MemoryMetric;
import com.dradenor.yike.lib.performance.memory.MemoryReader;

public class MemoryMonitor extends BaseEye {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int appUsedMemory;
    private MemoryMetric memInfo = new MemoryMetric();
    private float usedPercent;
    /**
     * Computed in a static initializer from MemoryReader, so it stays fixed for the life of the
     * process.
     */
    private static int totalMemory = (int) ((((float) MemoryReader.getTotalMemory()) * 1.0f) / 1024.0f);

    @Override
    public void init() {
    }

    @Override
    public void launch() {
    }

    @Override
    public void stop() {
    }

    @Override
    public BaseModel getMetric() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35674, new Class[0], BaseModel.class);
        if (result.isSupported) {
            return (BaseModel) result.result;
        }
        return getMemInfo();
    }

    public MemoryMetric getMemInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35672, new Class[0], MemoryMetric.class);
        if (result.isSupported) {
            return (MemoryMetric) result.result;
        }
        try {
            this.appUsedMemory = readAppPss();
            // A zero reading leaves usedPercent at its previous value instead of reporting 0%.
            if (this.appUsedMemory > 0) {
                // Example: 300 used against 6000 total gives round(5.0) = 5. If totalMemory is 0,
                // the float division yields infinity, which the cap below turns into 100.
                float a = (float) Math.round((((float) this.appUsedMemory) * 100.0f) / ((float) totalMemory));
                if (a > 100.0f) {
                    a = 100.0f;
                }
                this.usedPercent = (float) ((int) a);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            this.usedPercent = 0.0f;
        }
        this.memInfo.memoryOfTotal = totalMemory;
        this.memInfo.memoryOfAppUsed = this.appUsedMemory;
        this.memInfo.memoryOfUsedPercent = this.usedPercent;
        return this.memInfo;
    }

    private int readAppPss() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35673, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int pss = 0;
        Debug.MemoryInfo[] infos = ((ActivityManager) AppContextHolder.getContext().getSystemService(Context.ACTIVITY_SERVICE)).getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
        if (!(infos == null || infos[0] == null)) {
            pss = infos[0].getTotalPss();
        }
        // getProcessMemoryInfo returns one entry per pid passed in, so index 0 is this process.
        // getTotalPss is in kilobytes, and integer division by 1024 gives truncated megabytes; for
        // example, 307800 KB becomes 300.
        return pss / 1024;
    }
}
