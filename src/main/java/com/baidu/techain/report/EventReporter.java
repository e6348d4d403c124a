/*
 * Collects event strings in an in-memory list through ReportComponent.run. The list is
 * copy-on-write, so adds from several executor threads need no lock.
 */
package com.baidu.techain.report;

import android.content.Context;

import com.baidu.techain.service.ServiceCache;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Queues the push SDK's events for reporting.
 */
public class EventReporter extends ReportComponent {
    public EventReporter(Context context, ServiceCache cache, ScheduledExecutorService executor, boolean enabled) {
        super(context, cache, executor, enabled);
    }

    private final java.util.List<String> events = new java.util.concurrent.CopyOnWriteArrayList<>();

    public void report(String event) {
        // Nothing is added when the reporter is disabled.
        run(() -> events.add(event));
    }
}
