/*
 * A lazily created singleton that forwards named events to PerformanceMonitor. Each method first
 * offers itself to the Robust patch proxy, and a patch result replaces the normal behaviour.
 * Simple events are sent only while CatchManager reports the monitor as enabled. Detailed events
 * are forwarded without that check.
 */
package com.dradenor.yike.perf.monitor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.apm.manager.CatchManager;
import com.dradenor.yike.apm.log.PerformanceMonitor;

import java.util.Map;

public class ApmLogger {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The holder class is loaded on first access to instance, so the singleton is created lazily
     * and once, through class initialisation.
     */
    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static ApmLogger instance = new ApmLogger();
    }

    public static ApmLogger getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 51434, new Class[0], ApmLogger.class);
        return proxy.isSupported ? (ApmLogger) proxy.result : SingletonHolder.instance;
    }

    public boolean isEnabled() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 51435, new Class[0], Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : CatchManager.getInstance().isEnabled();
    }

    public void logEvent(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 51436, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isEnabled()) {
            // A simple event is sent with fixed type 1, value -1 and no extra map.
            PerformanceMonitor.getInstance().reportSignal(str, 1, -1, null);
        }
    }

    public void logEventDetailed(String str, int type, int value, Map<String, String> map) {
        if (PatchProxy.proxy(new Object[]{str, new Integer(type), new Integer(value), map}, this, changeQuickRedirect, false, 51437, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike logEvent, this path does not consult isEnabled, so callers must gate it
        // themselves if needed.
        PerformanceMonitor.getInstance().reportSignal(str, type, value, map);
    }
}
