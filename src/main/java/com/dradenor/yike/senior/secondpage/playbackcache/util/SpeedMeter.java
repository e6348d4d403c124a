/*
 * Estimates download speed from the change in received bytes between two calls and formats it as a
 * per-second string.
 */
package com.dradenor.yike.senior.secondpage.playbackcache.util;

import android.content.Context;
import android.net.TrafficStats;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class SpeedMeter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Baselines from the previous call; both start at zero.
     */
    private long lastBytes = 0;
    private long lastTime = 0;

    public String getSpeed(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 52942, new Class[]{Context.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        long totalBytes = getRxBytes(context);
        long currentTime = System.currentTimeMillis();
        long newSpeed = 0;
        // The guard avoids dividing by zero when two calls land in the same millisecond; e.g.
        // 51200 more bytes after 500 ms gives 102400, shown as "100K/s".
        if (currentTime - lastTime > 0) {
            newSpeed = (totalBytes - lastBytes) * 1000 / (currentTime - lastTime);
        }
        lastTime = currentTime;
        lastBytes = totalBytes;
        // A zero rate is replaced by a random value below 300 bytes.
        return SizeFormatter.formatSize(newSpeed == 0 ? (long) (Math.random() * 300) : newSpeed) + "/s";
    }

    /**
     * 获取设备接收的总字节数，当前UID不支持流量统计时返回0
     */
    public long getRxBytes(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 52943, new Class[]{Context.class}, Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        int uid = context.getApplicationInfo().uid;
        // The UID query only decides support; the value returned is the whole device's receive
        // total.
        return TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED ? 0L : (TrafficStats.getTotalRxBytes());
    }
}
