package com.syronix.airclass.live.plugin.lcs.cache;

import android.os.Handler;
import android.os.Looper;

import com.baidu.homework.livecommon.signal.LiveSignal;
import com.syronix.airclass.live.plugin.lcs.dispatcher.SignalMessageDispatcher;
import com.syronix.airclass.live.plugin.lcs.log.SignalLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the signals whose consumers want them later than they arrive (in step with the video
 * delay) and hands each back to the dispatcher as source 5 once its delay has passed, so it is
 * consumed then and not delayed again. Also keeps the last status the room reported.
 */
public class DelayedSignalCache {

    /** Source number of a signal coming back from this cache. */
    public static final int FROM_DELAY = 5;

    private static final DelayedSignalCache INSTANCE = new DelayedSignalCache();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<LiveSignal> pending = new ArrayList<>();
    private long delayMillis;
    private int status;

    public static DelayedSignalCache getInstance() {
        return INSTANCE;
    }

    public synchronized void add(final LiveSignal signal) {
        if (signal == null || pending.contains(signal)) {
            return;
        }
        pending.add(signal);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                release(signal);
            }
        }, delayMillis);
    }

    private void release(LiveSignal signal) {
        synchronized (this) {
            if (!pending.remove(signal)) {
                return;
            }
        }
        signal.from = FROM_DELAY;
        SignalMessageDispatcher.getInstance().dispatchSignal(signal);
    }

    public synchronized int size() {
        return pending.size();
    }

    public int getStatus() {
        return status;
    }

    /**
     * Records the room's status for a scene. A failed report leaves the status as it was.
     */
    public void report(int scene, boolean success, String data) {
        SignalLogger.debug("DelayedSignalCache", "report scene=" + scene + " success=" + success + " data=" + data);
        if (success) {
            status = scene;
        }
    }

    /** Drops every held signal and resets the status. */
    public synchronized void clear() {
        pending.clear();
        handler.removeCallbacksAndMessages(null);
        status = 0;
    }
}
