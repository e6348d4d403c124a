/*
 * Process-wide registry that fans connection events out to listeners. BaseServiceConnection
 * reports connect, disconnect and binder death, and each notify method calls the matching
 * ConnectionCallback method on every registered listener in registration order.
 */
package com.dradenor.communication.core.connection.callback;

import java.util.concurrent.CopyOnWriteArrayList;

public class ConnectionCallbackRegistry {

    /**
     * Copy-on-write, so each notify loop walks a snapshot: listeners added or removed during a
     * callback count from the next event, and no ConcurrentModificationException arises. A
     * listener added twice is called twice, and remove drops one occurrence.
     */
    private CopyOnWriteArrayList<ConnectionCallback> listeners = new CopyOnWriteArrayList();

    private volatile static ConnectionCallbackRegistry instance = null;

    /**
     * Set only by connect and disconnect; a binder death leaves it unchanged.
     */
    private volatile boolean connected = false;

    private ConnectionCallbackRegistry() {}


    public static ConnectionCallbackRegistry getInstance() {
        if (instance == null) {
            synchronized(ConnectionCallbackRegistry.class) {
                if (instance == null) {
                    instance = new ConnectionCallbackRegistry();
                }
            }
        }
        return instance;
    }


    public void addListener(ConnectionCallback listener) {
        if (listener == null) return;

        listeners.add(listener);
    }


    public void removeListener(ConnectionCallback listener) {
        if (listener == null) return;

        listeners.remove(listener);
    }


    public void notifyConnected() {
        connected = true;
        if (listeners == null || listeners.isEmpty()) return;

        for(ConnectionCallback caller : listeners) {
            if (caller == null) continue;
            caller.serviceConnect();
        }
    }

    public void notifyDisconnected() {
        connected = false;
        if (listeners == null || listeners.isEmpty()) return;

        for(ConnectionCallback caller : listeners) {
            if (caller == null) continue;
            caller.serviceDisconnect();
        }
    }

    public void notifyBinderDied() {
        if (listeners == null || listeners.isEmpty()) return;

        for(ConnectionCallback caller : listeners) {
            if (caller == null) continue;
            caller.onBinderDied();
        }
    }
}
