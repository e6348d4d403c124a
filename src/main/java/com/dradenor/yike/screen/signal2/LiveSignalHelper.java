/*
 * Holds a process-wide singleton that flags whether live-room signal handling is active and
 * forwards signal calls to other singletons. init() and release() both empty DelayedSignalCache
 * and set the flag, so isActive() is true from init() until the next release(). sendSignal() and
 * getCurrentStatus() work through SignalMessageDispatcher and the cache and do not check the flag.
 */
package com.dradenor.yike.screen.signal2;

import com.meituan.robust.ChangeQuickRedirect;
import com.syronix.airclass.live.plugin.lcs.cache.DelayedSignalCache;
import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;
import com.syronix.airclass.live.plugin.livetest.config.LiveTestConfig;

/**
 * Desc：信令发送 到 信令透传
 */
@Deprecated
public class LiveSignalHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static LiveSignalHelper instance = new LiveSignalHelper();

    private LiveSignalHelper() {

    }

    public static LiveSignalHelper getInstance() {
        return instance;
    }


    private int decodeMode;
    private String decodeSource = "";
    private boolean active;

    /** The player's decoder (1: hardware) and who chose it ("server", "user"). */
    @Deprecated
    public void setDecodeMode(int mode, String source) {
        this.decodeMode = mode;
        // A null source is stored as an empty string, so decodeSource is never null.
        this.decodeSource = source == null ? "" : source;
    }

    /** A room starts: signals held back from an earlier room are dropped. */
    @Deprecated
    public void init() {
        DelayedSignalCache.getInstance().clear();
        active = true;
    }

    /** The room is left: held-back signals are dropped. */
    @Deprecated
    public void release() {
        DelayedSignalCache.getInstance().clear();
        active = false;
    }

    public boolean isActive() {
        return active;
    }

    @Deprecated
    public int getCurrentStatus() {
       return DelayedSignalCache.getInstance().getStatus();
    }

    @Deprecated
    public void sendSignal(int status, String msgBody) {
        // The status is written to LiveTestConfig.signalType before dispatch, so that static field
        // holds the last status sent.
        LiveTestConfig.signalType = status;
        SignalMessageDispatcher.getInstance().reportEvent(status, true, msgBody);
    }

    @Deprecated
    public void pause() {
    }

    @Deprecated
    public void resume() {
    }
}
