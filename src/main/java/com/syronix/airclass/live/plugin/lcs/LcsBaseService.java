package com.syronix.airclass.live.plugin.lcs;

import com.baidu.homework.imsdk.LcsBaseListener;
import com.syronix.airclass.live.plugin.lcs.log.SignalLogger;

/**
 * Base of the long-connection services: keeps whether the service is running, so callers can ask
 * before sending or releasing.
 */
public abstract class LcsBaseService implements LcsBaseListener {

    private volatile boolean running;

    public boolean isRunning() {
        return running;
    }

    protected void onStarted() {
        running = true;
        SignalLogger.debug(getClass().getSimpleName(), "onStarted");
    }

    protected void onReleased() {
        running = false;
        SignalLogger.debug(getClass().getSimpleName(), "onReleased");
    }
}
