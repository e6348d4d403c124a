package com.baidu.homework.livecommon.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Connectivity check for live pages. */
public final class NetworkUtil {
    private NetworkUtil() {
    }

    /** Whether a network is connected; false without an activity or connectivity service. */
    @SuppressWarnings("deprecation")
    public static boolean isConnected(Activity activity) {
        if (activity == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) activity.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
