package com.syronix.airclass.live.network.check;

import android.os.Handler;
import android.os.Looper;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.statistics.ActionLogger;

import java.net.InetAddress;

/**
 * Checks, in the background, whether a host can be reached (its name resolved), trying a few
 * times; the result is reported under the scene's name and handed to the callback.
 */
public final class NetConnectErrorMgr {
    public static final String EVENT_NET_CHECK = "NET_CONNECT_CHECK";

    private NetConnectErrorMgr() {
    }

    public static void checkConnect(final String host, final int times, final Callback<Boolean> callback, final String scene) {
        Thread thread = new Thread(() -> {
            boolean reachable = false;
            int tries = Math.max(1, times);
            for (int i = 0; i < tries && !reachable; i++) {
                try {
                    reachable = InetAddress.getByName(host) != null;
                } catch (Exception e) {
                    reachable = false;
                }
            }
            ActionLogger.log(EVENT_NET_CHECK, "host", String.valueOf(host), "scene", String.valueOf(scene),
                    "reachable", reachable ? "1" : "0");
            if (callback != null) {
                final boolean result = reachable;
                new Handler(Looper.getMainLooper()).post(() -> callback.callback(result));
            }
        }, "net-check");
        thread.setDaemon(true);
        thread.start();
    }
}
