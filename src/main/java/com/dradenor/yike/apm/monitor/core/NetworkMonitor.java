/*
 * Classifies the current connection as wifi, a cellular generation or unknown, and stores that
 * label in a reused NetworkMetric on each getMetric call. No state is kept between calls, and
 * init, launch and stop do nothing.
 */
package com.dradenor.yike.apm.monitor.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.baidu.homework.base.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.dradenor.yike.apm.model.base.BaseModel;
import com.dradenor.yike.apm.monitor.base.BaseEye;
import com.dradenor.yike.apm.monitor.model.NetworkMetric;

public class NetworkMonitor extends BaseEye {
    public static ChangeQuickRedirect changeQuickRedirect;
    private NetworkMetric netInfo = new NetworkMetric();

    @Override
    public void init() {
    }

    @Override
    public void launch() {
    }

    @Override
    public void stop() {
    }

    private String currentNetType() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35675, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Each missing piece in the chain ends the lookup with unknown before any type is checked:
        // no context, no ConnectivityManager, no active network, or an active network that is not
        // available.
        Context ctx = AppContextHolder.getContext();
        if (ctx == null) {
            return "unknown";
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return "unknown";
        }
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null) {
            return "unknown";
        }
        if (!info.isAvailable()) {
            return "unknown";
        }
        // Type 1 is checked first, and a connecting state already counts. If it is connected or
        // connecting, the result is wifi even when cellular is also up.
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(1);
        if (wifiInfo != null) {
            NetworkInfo.State state = wifiInfo.getState();
            if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                return "wifi";
            }
        }
        TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return "unknown";
        }
        // The raw telephony network type code is bucketed into 2g, 3g, 4g or 5g. Any code not
        // listed, including 0, falls through to unknown.
        switch (telephonyManager.getNetworkType()) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
                return "2g";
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
                return "3g";
            case 13:
            case 19:
                return "4g";
            case 20:
                return "5g";
            default:
                return "unknown";
        }
    }

    @Override
    public BaseModel getMetric() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 35676, new Class[0], BaseModel.class);
        if (result.isSupported) {
            return (BaseModel) result.result;
        }
        this.netInfo.netType = currentNetType();
        return this.netInfo;
    }
}
