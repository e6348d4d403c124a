/*
 * Owns one process-wide set of collectors keyed by MonitorType and drives their lifecycle. init
 * must run first: registerEyes creates an instance of each class from EyeRegistry, then every
 * created eye gets init, and launch and stop pass on to all of them. getSnapshot reads each
 * collector's current metric and copies selected fields into one SnapshotMetric. getEye hands a
 * single collector to callers as whatever type they ask for.
 */
package com.dradenor.yike.apm.monitor;

import com.syronix.arc.gate.Arc;
import com.dradenor.yike.apm.monitor.base.Eye;
import com.dradenor.yike.apm.monitor.model.BatteryMetric;
import com.dradenor.yike.apm.monitor.model.CatonMetric;
import com.dradenor.yike.apm.monitor.model.CpuMetric;
import com.dradenor.yike.apm.monitor.model.FdMetric;
import com.dradenor.yike.apm.monitor.model.FpsMetric;
import com.dradenor.yike.apm.monitor.model.MediaCartonMetric;
import com.dradenor.yike.apm.monitor.model.MemoryMetric;
import com.dradenor.yike.apm.monitor.model.NetworkMetric;
import com.dradenor.yike.apm.monitor.model.ScreenRecordMetric;
import com.dradenor.yike.apm.monitor.model.ScreenshotMetric;
import com.dradenor.yike.apm.monitor.model.SnapshotMetric;
import com.dradenor.yike.apm.monitor.model.ThreadMetric;

import java.util.HashMap;
import java.util.Map;

/**
 * 单例，整个APM监控的入口。负责启动，停止，监控的生命周期等；对外提供传感器实体的暴露；
 */
public class ApmMonitorManager {
    /**
     * Filled only by registerEyes; as a HashMap it makes init, launch and stop visit eyes in hash
     * order, not the registry's insertion order.
     */
    private HashMap<MonitorType, Eye> eyes = new HashMap<>();

    /**
     * The instance is built when this holder class is initialized, which the first getInstance
     * call triggers.
     */
    public static class SingletonHolder {
        private static ApmMonitorManager instance = new ApmMonitorManager();
    }

    public static ApmMonitorManager getInstance() {
        return SingletonHolder.instance;
    }

    public void launch() {
        for (Eye eye : eyes.values()) {
            eye.launch();
        }
        Arc.writeLogWithType("room", 2, "ZYBLiveAPMMonitorManager", "launch()", "", "", "");
    }

    public void stop() {
        for (Eye eye : eyes.values()) {
            eye.stop();
        }
        Arc.writeLogWithType("room", 2, "ZYBLiveAPMMonitorManager", "stop()", "", "", "");
    }

    /**
     * Calling init again creates new instances that replace the mapped ones, and only those new
     * instances get init.
     */
    public void init() {
        registerEyes();
        for (Eye eye : eyes.values()) {
            eye.init();
        }
    }

    /**
     * Fields are filled in the written order; if an eye is absent, or its metric is null or of
     * another type, the exception is caught and that field and all later ones keep their defaults,
     * so a partial snapshot is still returned.
     */
    public SnapshotMetric getSnapshot() {
        SnapshotMetric snapshotMetric = new SnapshotMetric();
        try {
            FpsMetric fpsMetric = (FpsMetric) getEye(MonitorType.FPS).getMetric();
            snapshotMetric.fps = fpsMetric.realTimeFps;
            snapshotMetric.lag = fpsMetric.caton;
            CpuMetric cpuMetric = (CpuMetric) getEye(MonitorType.CPU).getMetric();
            snapshotMetric.cpuUsage = cpuMetric.usageOfCPU;
            snapshotMetric.coresCount = cpuMetric.coreCount;
            snapshotMetric.activeCoresCount = cpuMetric.activeCoreCount;
            snapshotMetric.calcedCpuUsage = cpuMetric.usageOfCalcedCPU;
            MemoryMetric memoryMetric = (MemoryMetric) getEye(MonitorType.MEMORY).getMetric();
            snapshotMetric.memoryOfSystem = memoryMetric.memoryOfTotal;
            snapshotMetric.memoryOfAppUsed = memoryMetric.memoryOfAppUsed;
            snapshotMetric.percentOfAppUsedMemory = memoryMetric.memoryOfUsedPercent;
            ThreadMetric threadMetric = (ThreadMetric) getEye(MonitorType.THREAD).getMetric();
            snapshotMetric.threadCount = threadMetric.threadCount;

            FdMetric fdMetric = (FdMetric) getEye(MonitorType.FD).getMetric();
            snapshotMetric.fdCount = fdMetric.fdCount;
            CatonMetric catonMetric = (CatonMetric) getEye(MonitorType.CATON).getMetric();
            snapshotMetric.mainThreadTime = catonMetric.timeIntervalOfMainLoop;
            BatteryMetric batteryMetric = (BatteryMetric) getEye(MonitorType.POWER).getMetric();
            snapshotMetric.lowBattery = batteryMetric.lowBattery;
            NetworkMetric networkMetric = (NetworkMetric) getEye(MonitorType.NETWORK).getMetric();
            snapshotMetric.netType = networkMetric.netType;

            ScreenshotMetric shotMetric = (ScreenshotMetric) getEye(MonitorType.SCREENCAPTURE).getMetric();
            snapshotMetric.userScreenShot = shotMetric.userScreenShot;
            // reset runs only after the count has been copied; swapping these two steps would copy
            // the value left after reset.
            getEye(MonitorType.SCREENCAPTURE).reset();

            ScreenRecordMetric recordMetric = (ScreenRecordMetric) getEye(MonitorType.SCREENRECORD).getMetric();
            snapshotMetric.userScreenRecord = recordMetric.userScreenRecord;
            MediaCartonMetric mediaCartonMetric = (MediaCartonMetric) getEye(MonitorType.MEDIACARTON).getMetric();
            // Assigns the returned object itself, not a field-by-field copy, and replaces the
            // default empty instance.
            snapshotMetric.mediaCartonModel = mediaCartonMetric;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return snapshotMetric;
    }

    public void registerEyes() {
        Arc.writeLogWithType("room", 2, "ZYBLiveAPMMonitorManager", "registerEyes()", "", "", "");
        Map<MonitorType, Class<? extends Eye>> eyeClasses = EyeRegistry.getEyeClasses();
        for (MonitorType monitorType : eyeClasses.keySet()) {
            try {
                Class<? extends Eye> eyeClass = eyeClasses.get(monitorType);
                if (eyeClass != null) {
                    // A failure for one type is printed and skipped, and the remaining types still
                    // register.
                    Eye eye = eyeClass.getConstructor().newInstance();
                    eyes.put(monitorType, eye);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The cast to T is unchecked, so a mismatched type fails with ClassCastException at the
     * caller's assignment; unknown types return null.
     */
    public <T extends Eye> T getEye(MonitorType monitorType) {
        Eye eye = eyes.get(monitorType);
        if (eye != null) {
            return (T) eye;
        }
        return null;
    }
}
