/*
 * Keeps listeners in a copy-on-write list. The first registration that finds the application
 * registers one default-network callback, which forwards availability and loss to every listener.
 */
package com.dradenor.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import com.baidu.homework.base.BaseApplication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reports network changes to the registered listeners: {@link #STATE_CONNECTED} when a network
 * becomes available, {@link #STATE_DISCONNECTED} when it is lost.
 */
public final class NetworkMonitor {
    public static final int STATE_CONNECTED = 1;
    public static final int STATE_DISCONNECTED = 3;

    public interface NetworkStateListener {
        void onNetworkChanged(int state);
    }

    private static final List<NetworkStateListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static boolean watching;

    private NetworkMonitor() {
    }

    public static void registerListener(NetworkStateListener listener) {
        // A null listener, or one equal to a listener already present, is ignored, so each
        // listener is notified once per change.
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
        startWatching();
    }

    private static synchronized void startWatching() {
        // This flag is read and set only under this lock. With no application yet, nothing is
        // registered and the next registration retries.
        if (watching || BaseApplication.getApplication() == null) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return;
        }
        watching = true;
        // Nothing in this class unregisters this callback, so it stays registered for the life of
        // the process.
        manager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                dispatch(STATE_CONNECTED);
            }

            @Override
            public void onLost(Network network) {
                dispatch(STATE_DISCONNECTED);
            }
        });
    }

    static void dispatch(int state) {
        // Iterates over a snapshot, so a listener added during dispatch first hears the next
        // change.
        for (NetworkStateListener listener : LISTENERS) {
            listener.onNetworkChanged(state);
        }
    }
}
