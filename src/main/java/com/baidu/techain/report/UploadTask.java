/*
 * Hands an upload Runnable to ReportComponent.run, which runs it on the executor when one is set,
 * directly on the calling thread otherwise, and drops it when disabled.
 */
package com.baidu.techain.report;

import android.content.Context;

import com.baidu.techain.service.ServiceCache;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Runs the push SDK's uploads on the executor.
 */
public class UploadTask extends ReportComponent {
    public UploadTask(Context context, ServiceCache cache, ScheduledExecutorService executor, boolean enabled) {
        super(context, cache, executor, enabled);
    }

    public void upload(Runnable upload) {
        run(upload);
    }
}
