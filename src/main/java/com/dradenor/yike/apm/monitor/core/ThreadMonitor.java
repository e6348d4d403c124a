/*
 * Loads heavy-stack thread thresholds from config on launch and reports a ThreadMetric through
 * getMetric. Until launch runs, the defaults of 150 threads and 10 samples apply with collection
 * off. getThreadInfo writes 0 into threadCount on every call and returns the one reused
 * ThreadMetric.
 */
package com.dradenor.yike.apm.monitor.core;

import android.os.Handler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.apm.model.ApmConfig.Thresholds;
import com.dradenor.yike.apm.config.ConfigManager;
import com.dradenor.yike.apm.model.base.BaseModel;
import com.dradenor.yike.apm.monitor.base.BaseEye;
import com.dradenor.yike.apm.monitor.model.ThreadMetric;
import com.dradenor.yike.apm.util.ApmThreads;

public class ThreadMonitor extends BaseEye {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Handler handler = new Handler(ApmThreads.woodpeckerLooper());
    private boolean heavyStackMatch;
    private int collectCount = 10;
    private volatile int overCount = 0;
    private int threadThreshold = 150;
    private ThreadMetric threadInfo = new ThreadMetric();

    @Override
    public void init() {
    }

    @Override
    public void launch() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35682, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (ConfigManager.getInstance().getConfig() != null) {
            Thresholds data = ConfigManager.getInstance().getConfig().heavy_stack;
            if (data != null) {
                boolean z;
                // Only match == 1 turns collection on. The thread and collect_count values are
                // copied whatever match is, and a missing config or heavy_stack section leaves
                // every default in place.
                if (data.match == 1) {
                    z = true;
                } else {
                    z = false;
                }
                this.heavyStackMatch = z;
                this.threadThreshold = data.thread;
                this.collectCount = data.collect_count;
            }
        }
    }

    @Override
    public void stop() {
    }

    @Override
    public BaseModel getMetric() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35685, new Class[0], BaseModel.class);
        if (result.isSupported) {
            return (BaseModel) result.result;
        }
        return getThreadInfo();
    }

    public ThreadMetric getThreadInfo() {
        // A direct call to getThreadInfo bypasses the PatchProxy check that getMetric performs, so
        // a patch on getMetric does not change what direct callers receive.
        this.threadInfo.threadCount = 0;
        return this.threadInfo;
    }
}
