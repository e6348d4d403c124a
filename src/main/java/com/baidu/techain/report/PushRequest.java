package com.baidu.techain.report;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.concurrent.ScheduledExecutorService;

/**
 * One command for the push channel (an action on message ids). There is no push server here: a
 * sent request is logged.
 */
public class PushRequest {
    private final Context context;
    private final ScheduledExecutorService executor;
    private final boolean enabled;
    public int[] ids;
    public String action;
    public int mode;

    public PushRequest(Context context, ScheduledExecutorService executor, boolean enabled) {
        this.context = context;
        this.executor = executor;
        this.enabled = enabled;
    }

    /** False when disabled or when the request has no action. */
    public boolean send() {
        if (!enabled || action == null) {
            return false;
        }
        Runnable log = () -> Log.i("PushRequest", action + " " + Arrays.toString(ids) + " mode=" + mode);
        if (executor != null) {
            executor.execute(log);
        } else {
            log.run();
        }
        return true;
    }
}
