/*
 * Keeps two process-wide readings: the longest message-dispatch interval and a latest event count,
 * each stamped with the wall-clock time it was last written. recordInterval and recordCount write
 * the readings, and takeMaxInterval and takeCount read and reset them. A take returns -1 once its
 * stamp is more than timeoutMs old, so a reader never gets a stale value. LooperMonitor's printer
 * feeds recordInterval after each message it times.
 */
package com.dradenor.yike.apm.monitor.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DispatchTimeTracker {
    /**
     * Largest interval seen since the last take; a take always puts it back to 0.
     */
    private static long maxIntervalMs = 0;
    private static int eventCount = 0;
    private static long lastCountTime = 0;
    private static long lastUpdateTime = 0;
    private static long timeoutMs = 2000; // older readings are reported as -1
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The interval is end - start. Since maxIntervalMs rests at 0, a negative interval never
     * becomes the maximum; recording 12 and then 40 leaves 40.
     */
    public static void recordInterval(long start, long end) {
        if (PatchProxy.proxy(new Object[]{new Long(start), new Long(end)}, null, changeQuickRedirect, true, 35688, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        long interval = end - start;
        maxIntervalMs = Math.max(maxIntervalMs, interval);
        // Stamps the reading so takeMaxInterval can tell whether it is still fresh.
        lastUpdateTime = System.currentTimeMillis();
    }

    /**
     * Before any recordInterval, lastUpdateTime is 0, so the elapsed time is huge and the result
     * is -1. With a record at t=1000, a take at t=2500 sees 1500 ms, which is within 2000, and
     * returns the maximum; a take at t=3100 sees 2100 ms and returns -1.
     */
    public static long takeMaxInterval() {
        // When PatchProxy reports isSupported, its result is returned in place of the body below.
        Object proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 35689, new Class[0], Long.TYPE);
        if (((PatchProxyResult) proxy).isSupported) {
            return ((Long) ((PatchProxyResult) proxy).result).longValue();
        }
        // A take sets lastUpdateTime to 0, so later takes return -1 until recordInterval runs
        // again. A timed-out take resets maxIntervalMs to 0.
        if (System.currentTimeMillis() - lastUpdateTime > timeoutMs) {
            maxIntervalMs = 0;
            return -1;  // means timeout
        }
        long current = maxIntervalMs;
        maxIntervalMs = 0;
        lastUpdateTime = 0;
        return current;
    }

    /**
     * Overwrites rather than adds, so only the latest count survives until the next take.
     */
    public static void recordCount(int count) {
        if (PatchProxy.proxy(new Object[]{new Integer(count)}, null, changeQuickRedirect, true, 35690, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        eventCount = count;
        lastCountTime = System.currentTimeMillis();
    }

    public static int takeCount() {
        Object proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 35691, new Class[0], Integer.TYPE);
        if (((PatchProxyResult) proxy).isSupported) {
            return ((Integer) ((PatchProxyResult) proxy).result).intValue();
        }
        // Unlike takeMaxInterval, a timed-out take leaves eventCount as it is.
        if (System.currentTimeMillis() - lastCountTime > timeoutMs) {
            return -1; //  means timeout
        }
        int current = eventCount;
        eventCount = 0;
        lastCountTime = 0;
        return current;
    }
}
