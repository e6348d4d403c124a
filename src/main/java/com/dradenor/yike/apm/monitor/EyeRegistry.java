/*
 * Maps each MonitorType that has a collector to the class that implements it, for
 * ApmMonitorManager to instantiate through reflection. Each call builds a new map with nine
 * entries in a fixed order. MonitorType values with no entry here, such as SIGNAL and APPSTATE,
 * never get an eye, so getEye returns null for them.
 */
package com.dradenor.yike.apm.monitor;

import com.dradenor.yike.apm.monitor.core.CpuMonitor;
import com.dradenor.yike.apm.monitor.core.DelegatingMonitor;
import com.dradenor.yike.apm.monitor.core.FdMonitor;
import com.dradenor.yike.apm.monitor.core.FpsMonitor;
import com.dradenor.yike.apm.monitor.core.LooperMonitor;
import com.dradenor.yike.apm.monitor.core.MemoryMonitor;
import com.dradenor.yike.apm.monitor.core.NetworkMonitor;
import com.dradenor.yike.apm.monitor.core.ThreadMonitor;
import com.dradenor.yike.apm.monitor.core.ZYBLiveAPMEyeOfLowPower;
import com.dradenor.yike.apm.monitor.base.Eye;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 用于注册监控类,维护各监控类关系
 * 注册监控类时一定要有空参的构造方法
 */
public class EyeRegistry {
    public static Map<MonitorType, Class<? extends Eye>> getEyeClasses() {
        // The insertion order kept here is lost once registerEyes copies the entries into its
        // HashMap.
        Map<MonitorType, Class<? extends Eye>> eyeClasses = new LinkedHashMap<MonitorType, Class<? extends Eye>>();
        eyeClasses.put(MonitorType.FPS, FpsMonitor.class);
        eyeClasses.put(MonitorType.MEMORY, MemoryMonitor.class);
        eyeClasses.put(MonitorType.CPU, CpuMonitor.class);
        eyeClasses.put(MonitorType.THREAD, ThreadMonitor.class);
        eyeClasses.put(MonitorType.FD, FdMonitor.class);
        eyeClasses.put(MonitorType.NETWORK, NetworkMonitor.class);
        eyeClasses.put(MonitorType.POWER, ZYBLiveAPMEyeOfLowPower.class);
        eyeClasses.put(MonitorType.CATON, LooperMonitor.class);
        eyeClasses.put(MonitorType.MEDIACARTON, DelegatingMonitor.class);
        return eyeClasses;
    }
}
