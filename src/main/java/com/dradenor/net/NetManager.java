package com.dradenor.net;

/**
 * The app's network connection state as the network monitor reported it.
 */
public final class NetManager {
    private static final NetManager INSTANCE = new NetManager();
    private volatile boolean connected = true;

    private NetManager() {
    }

    public static NetManager getInstance() {
        return INSTANCE;
    }

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }
}
