/*
 * Supplies retry, timeout and heartbeat intervals with lower bounds, and reads the config again on
 * every call so changes apply at once.
 */
package com.baidu.homework.imsdk.lcs;

import com.baidu.homework.imsdk.LcsConfig;
import com.baidu.homework.imsdk.LcsManager;
import com.baidu.homework.imsdk.LcsRouter;

public class LcsTimeoutConfig {

    private static LcsTimeoutConfig instance = SingletonHolder.instance;

    private LcsTimeoutConfig() {
    }

    public static LcsTimeoutConfig getInstance() {
        return instance;
    }

    /**
     * Prefers the manager's live config and falls back to the router's, which is a default
     * LcsConfig when no service exists.
     */
    private LcsConfig loadConfig() {
        LcsConfig config = LcsManager.getInstance().config;
        if (config == null) {
            config = LcsRouter.getConfig();
        }
        return config;
    }

    public long getRetryInterval() {
        LcsConfig config = loadConfig();
        // Values at or below 1000 become 1000: 800 gives 1000, while 3000 stays 3000.
        return (config == null || config.retryInterval <= 1000) ? 1000 : config.retryInterval;
    }

    public long getTimeout() {
        LcsConfig config = loadConfig();
        return (config == null || config.timeout <= 1000) ? 1000 : config.timeout;
    }

    public long getHeartbeatInterval() {
        LcsConfig config = loadConfig();
        // The heartbeat floor is 1500, so any value of 1500 or less yields 1500.
        return (config == null || config.heartbeatInterval <= 1500) ? 1500 : config.heartbeatInterval;
    }

    public static class SingletonHolder {
        private static LcsTimeoutConfig instance = new LcsTimeoutConfig();
    }

}
