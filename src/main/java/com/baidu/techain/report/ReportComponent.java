package com.baidu.techain.report;

import android.content.Context;

import com.baidu.techain.service.ServiceCache;

import java.util.concurrent.ScheduledExecutorService;

/**
 * What every push helper component works with: the app context, the shared cache, the executor
 * (null when the hub runs without one) and whether it is enabled.
 */
abstract class ReportComponent {
    final Context context;
    final ServiceCache cache;
    final ScheduledExecutorService executor;
    final boolean enabled;

    ReportComponent(Context context, ServiceCache cache, ScheduledExecutorService executor, boolean enabled) {
        this.context = context;
        this.cache = cache;
        this.executor = executor;
        this.enabled = enabled;
    }

    /** Runs work on the executor, or here when there is none; nothing when disabled. */
    void run(Runnable work) {
        if (!enabled) {
            return;
        }
        if (executor != null) {
            executor.execute(work);
        } else {
            work.run();
        }
    }
}
