/*
 * Counts the process's open file descriptors by listing /proc/<pid>/fd. When heavy-stack
 * collection is enabled in config, it logs a breakdown once the count stays high for several
 * samples in a row. launch copies the switch, threshold and sample count from ConfigManager, so it
 * must run first for them to apply; otherwise the field defaults stay in force and logging is off.
 * getMetric, getFdInfo and countFds form one call chain that writes into a single reused FdMetric.
 * The logging is posted to a Handler on the ApmThreads woodpecker looper, so the readlink calls
 * and log writes run off the sampling thread.
 */
package com.dradenor.yike.apm.monitor.core;

import android.os.Handler;
import android.system.Os;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.arc.gate.Arc;
import com.dradenor.yike.apm.model.ApmConfig.Thresholds;
import com.dradenor.yike.apm.config.ConfigManager;
import com.dradenor.yike.apm.model.base.BaseModel;
import com.dradenor.yike.apm.monitor.base.BaseEye;
import com.dradenor.yike.apm.monitor.model.FdMetric;
import com.dradenor.yike.apm.util.ApmThreads;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FdMonitor extends BaseEye {
    public static ChangeQuickRedirect changeQuickRedirect;
    private FdMetric fdInfo = new FdMetric();
    /**
     * Runnables posted here run on the woodpecker looper's thread, not on the thread that called
     * getMetric.
     */
    private Handler handler = new Handler(ApmThreads.woodpeckerLooper());
    private boolean heavyStackMatch;
    private int collectCount = 10;
    /**
     * Counts consecutive samples at or above fdThreshold. It is volatile so a write is visible to
     * the next sampling call even when that call comes from another thread.
     */
    private volatile int overCount = 0;
    private int fdThreshold = 500;

    @Override
    public void init() {
    }

    @Override
    public void launch() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35654, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (ConfigManager.getInstance().getConfig() != null) {
            Thresholds data = ConfigManager.getInstance().getConfig().heavy_stack;
            if (data != null) {
                boolean z;
                // Only match == 1 enables collection. The fd and collect_count values are copied
                // even when collection stays off, and a missing config or heavy_stack section
                // leaves every default in place.
                if (data.match == 1) {
                    z = true;
                } else {
                    z = false;
                }
                this.heavyStackMatch = z;
                this.fdThreshold = data.fd;
                this.collectCount = data.collect_count;
            }
        }
    }

    @Override
    public void stop() {
    }

    @Override
    public BaseModel getMetric() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35658, new Class[0], BaseModel.class);
        if (result.isSupported) {
            return (BaseModel) result.result;
        }
        return getFdInfo();
    }

    public FdMetric getFdInfo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35655, new Class[0], FdMetric.class);
        if (result.isSupported) {
            return (FdMetric) result.result;
        }
        this.fdInfo.fdCount = countFds();
        return this.fdInfo;
    }

    private int countFds() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35656, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        File[] files = new File("/proc/" + android.os.Process.myPid() + "/fd").listFiles();
        // A null listing (unreadable directory) or an empty one reports 0 and skips the threshold
        // tracking, so overCount is left unchanged.
        if (files == null || files.length <= 0) {
            return 0;
        }
        int fdCount = files.length;
        if (this.heavyStackMatch) {
            // log details once the count stayed above the threshold for enough samples in a row
            if (fdCount >= this.fdThreshold) {
                this.overCount++;
            } else {
                this.overCount = 0;
            }
            if (this.overCount >= this.collectCount) {
                // The run is reset before posting, so the next log needs another full run of high
                // samples instead of firing on every following sample.
                this.overCount = 0;
                this.handler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35660, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        Arc.writeLogWithType("heavy_stack", 4, "fdCount", "fdCount = [" + fdCount + "]", "", "", "");
                        // The files array is the one listed at sampling time, but readlink happens
                        // later on the handler thread, so descriptors closed in between fall under
                        // the "unkown" key.
                        Arc.writeLogWithType("heavy_stack", 4, "fdDetail", "fdDetail = " + describeFds(files).toString(), "", "", "");
                    }
                });
            }
        }
        return fdCount;
    }

    private JSONObject describeFds(File[] files) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{files}, this, changeQuickRedirect, false, 35657, new Class[]{File[].class}, JSONObject.class);
        if (result.isSupported) {
            return (JSONObject) result.result;
        }
        try {
            Map<String, Integer> stats = new HashMap();
            int count = files.length;
            for (File f : files) {
                String key = "unkown";
                try {
                    // Each /proc fd entry is a symlink to whatever the descriptor refers to, so
                    // identical targets are tallied together. Any exception leaves the key as
                    // "unkown".
                    key = Os.readlink(f.getAbsolutePath());
                } catch (Exception e) {
                }
                if (stats.containsKey(key)) {
                    Integer val = (Integer) stats.get(key);
                    if (val == null) {
                        val = Integer.valueOf(0);
                    }
                    stats.put(key, Integer.valueOf(val.intValue() + 1));
                } else {
                    stats.put(key, Integer.valueOf(1));
                }
            }
            JSONObject ret = new JSONObject();
            // The result holds the total under "count" plus one entry per link target with its
            // tally. For example, three entries of which two point to the same file give count 3,
            // that file 2 and the other target 1.
            ret.put("count", count);
            for (String key2 : stats.keySet()) {
                Integer val2 = (Integer) stats.get(key2);
                if (val2 == null) {
                    val2 = Integer.valueOf(0);
                }
                ret.put(key2, val2);
            }
            return ret;
        } catch (JSONException e2) {
            e2.printStackTrace();
            return null;
        }
    }
}
