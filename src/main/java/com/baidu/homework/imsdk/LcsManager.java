package com.baidu.homework.imsdk;

import com.baidu.homework.imsdk.common.ImLogger;

/**
 * The long connection's state: its config, the mode it was opened in ("fudao" tutoring or
 * "zixi" self-study) and the resource it serves. The connection itself is the long-connection
 * service's.
 */
public final class LcsManager {
    private static final LcsManager INSTANCE = new LcsManager();

    public LcsConfig config;
    public String mode;
    private String resourceId;
    private boolean connected;

    private LcsManager() {
    }

    public static LcsManager getInstance() {
        return INSTANCE;
    }

    public synchronized void connect(String mode, String resourceId) {
        this.mode = mode;
        this.resourceId = resourceId;
        if (config == null) {
            config = LcsRouter.getConfig();
        }
        connected = LcsRouter.isEnabled();
        ImLogger.info("LcsManager.connect mode=" + mode + " resource=" + resourceId + " connected=" + connected);
    }

    public synchronized void disconnect() {
        connected = false;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public synchronized String getResourceId() {
        return resourceId;
    }
}
