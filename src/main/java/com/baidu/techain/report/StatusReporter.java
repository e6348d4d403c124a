/*
 * Saves the latest channel status under "status" in the shared ServiceCache, replacing the
 * previous value. The write runs on the executor when present and is skipped when disabled.
 */
package com.baidu.techain.report;

import android.content.Context;

import com.baidu.techain.service.ServiceCache;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Keeps the push channel's last status in the shared cache.
 */
public class StatusReporter extends ReportComponent {
    public StatusReporter(Context context, ServiceCache cache, ScheduledExecutorService executor, boolean enabled) {
        super(context, cache, executor, enabled);
    }

    public void report(int status) {
        run(() -> cache.put("status", status));
    }
}
