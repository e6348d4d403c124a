/*
 * Classifies the current network connection into an integer code and measures received traffic as
 * deltas between calls. sample keeps the previous counter reading and time in static fields, so
 * each call reports only what arrived since the preceding call from any caller. The first call
 * measures from class load against a zero byte baseline. readTotalRxBytes supplies the raw
 * counter, and TrafficSample carries the result.
 */
package com.dradenor.highschool.aisdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import com.baidu.homework.common.utils.NetworkUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.highschool.aisdk.model.TrafficSample;

public class TrafficMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both fields hold the previous sample's readings and are replaced on every sample call.
     * lastTotalRxBytes starts at 0.
     */
    private static long lastSampleTime;
    private static long lastTotalRxBytes;

    static {
        lastSampleTime = SystemClock.uptimeMillis();
    }

    public static int getNetworkType(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 29733, new Class[]{Context.class}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        // Code 0 means there is no context, no connectivity service, or no available active
        // network.
        if (context == null) {
            return 0;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return 0;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
            return 0;
        }
        // Type 1 is ConnectivityManager.TYPE_WIFI. Connected or connecting Wi-Fi wins over any
        // cellular state and returns 1.
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(1);
        if (networkInfo != null) {
            NetworkInfo.State state = networkInfo.getState();
            if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                return 1;
            }
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return 0;
        }
        // 0 is PackageManager.PERMISSION_GRANTED. Without READ_PHONE_STATE the radio type is not
        // read, and -1 is returned.
        if (ActivityCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") != 0) {
            return -1;
        }
        int networkType = telephonyManager.getNetworkType();
        // TelephonyManager types are grouped as follows. Types 1, 2, 4, 7 and 11 give 2. Types 3,
        // 5, 6, 8, 9, 10, 12, 14, 15 and 17 give 3. Types 13 (LTE) and 19 give 4. Type 20 (NR)
        // gives 5. Any other type, such as 0 for unknown, gives -1.
        if (networkType != 20) {
            switch (networkType) {
                case 1:
                case 2:
                case 4:
                case 7:
                case 11:
                    return 2;
                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 12:
                case 14:
                case 15:
                case 17:
                    return 3;
                case 13:
                case 19:
                    return 4;
                default:
                    return -1;
            }
        }
        return 5;
    }

    public static boolean isSessionActive() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 29734, new Class[0], Boolean.TYPE);
        // Returns true when NetworkUtils.getActiveNetwork() returns a non-null network.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : NetworkUtils.getActiveNetwork() != null;
    }

    public static TrafficSample sample(int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i)}, null, changeQuickRedirect, true, 29735, new Class[]{Integer.TYPE}, TrafficSample.class);
        if (proxy.isSupported) {
            return (TrafficSample) proxy.result;
        }
        TrafficSample trafficSample = new TrafficSample();
        long readTotalRxBytes = readTotalRxBytes(i);
        long uptimeMillis = SystemClock.uptimeMillis();
        // For example, a previous counter of 10,000,000 and a current one of 10,524,288 give
        // 524,288 bytes, which fillJson reports as 512.
        trafficSample.totalRxBytes = readTotalRxBytes - lastTotalRxBytes;
        // Clamped to at least 1 ms, so two samples in the same millisecond never report a zero
        // interval.
        trafficSample.timeInterval = Math.max(uptimeMillis - lastSampleTime, 1L);
        lastSampleTime = uptimeMillis;
        lastTotalRxBytes = readTotalRxBytes;
        return trafficSample;
    }

    public static long readTotalRxBytes(int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i)}, null, changeQuickRedirect, true, 29736, new Class[]{Integer.TYPE}, Long.TYPE);
        if (proxy.isSupported) {
            return ((Long) proxy.result).longValue();
        }
        // 读取的 uid 流量未被使用，始终返回设备总接收字节数
        long uidRxBytes = TrafficStats.getUidRxBytes(i);
        int uidRxCompare = uidRxBytes < -1L ? -1 : uidRxBytes == -1L ? 0 : 1;
        // getTotalRxBytes counts bytes received on all interfaces since boot. It returns -1
        // (UNSUPPORTED) on devices without that counter.
        return TrafficStats.getTotalRxBytes();
    }
}
