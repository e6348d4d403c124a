/*
 * Answers whether the active network uses Wi-Fi. It returns false for a null context, a missing
 * connectivity service, no active network or no capabilities.
 */
package com.dradenor.stat.log;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/** The device's network state. */
public final class NetworkStateChecker {
    public static final NetworkStateChecker INSTANCE = new NetworkStateChecker();

    private NetworkStateChecker() {
    }

    public boolean isWifiConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        Network network = cm.getActiveNetwork();
        // Capabilities are only asked for when there is an active network; otherwise `caps` stays
        // null and the answer is false.
        NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }
}
