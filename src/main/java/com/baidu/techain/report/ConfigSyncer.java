/*
 * Stores a setting under its key in the shared ServiceCache. The write runs on the executor when
 * there is one, and not at all when disabled.
 */
package com.baidu.techain.report;

import android.content.Context;

import com.baidu.techain.service.ServiceCache;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Keeps the push SDK's settings in the shared cache.
 */
public class ConfigSyncer extends ReportComponent {
    public ConfigSyncer(Context context, ServiceCache cache, ScheduledExecutorService executor, boolean enabled) {
        super(context, cache, executor, enabled);
    }

    public void sync(String key, Object value) {
        // A null value removes the key, because ServiceCache.put does so.
        run(() -> cache.put(key, value));
    }
}
