/*
 * Writes the device model under "model" and the Android release under "os" into the shared
 * ServiceCache. The writes go through ReportComponent.run, so they run on the executor when
 * present and are skipped when disabled.
 */
package com.baidu.techain.report;

import android.content.Context;

import com.baidu.techain.service.ServiceCache;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Puts the device's model and system version into the shared cache.
 */
public class DeviceInfoCollector extends ReportComponent {
    public DeviceInfoCollector(Context context, ServiceCache cache, ScheduledExecutorService executor, boolean enabled) {
        super(context, cache, executor, enabled);
    }

    public void collect() {
        run(() -> {
            cache.put("model", android.os.Build.MODEL);
            cache.put("os", android.os.Build.VERSION.RELEASE);
        });
    }
}
