package com.syronix.airclass.live.network;

import com.baidu.homework.base.Callback;
import com.syronix.airclass.live.network.check.NetConnectErrorMgr;

/** Network checks whose result explains a slow or failed download to the student. */
public final class NetworkTipUtil {
    private NetworkTipUtil() {
    }

    public static final class Checker {
        private Checker() {
        }

        public static void check(String host, int times, Callback<Boolean> callback, String scene) {
            NetConnectErrorMgr.checkConnect(host, times, callback, scene);
        }
    }
}
