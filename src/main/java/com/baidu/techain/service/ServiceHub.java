/*
 * Provides one shared ServiceHub through getInstance and wires five reporter and task objects to
 * the same application context, cache, executor and enabled flag. execute builds a new PushRequest
 * on each call with the given action and ids in mode 1, and returns the result of its send.
 */
package com.baidu.techain.service;

import android.content.Context;

import com.baidu.techain.report.DeviceInfoCollector;
import com.baidu.techain.report.EventReporter;
import com.baidu.techain.report.PushRequest;
import com.baidu.techain.report.StatusReporter;
import com.baidu.techain.report.ConfigSyncer;
import com.baidu.techain.report.UploadTask;
import com.baidu.techain.thread.ThreadPools;

import java.util.concurrent.ScheduledExecutorService;

public class ServiceHub {
    /**
     * Set on the first getInstance call; later calls return it and ignore their context argument.
     */
    public static ServiceHub instance;
    public final Context appContext;
    public final ServiceCache cache;
    public ScheduledExecutorService executor;
    public final boolean enabled;
    public final EventReporter eventReporter;
    public final ConfigSyncer configSyncer;
    public final StatusReporter statusReporter;
    public final DeviceInfoCollector deviceInfoCollector;
    public final UploadTask uploadTask;

    public static ServiceHub getInstance(Context context) {
        if (instance == null) {
            synchronized (ServiceHub.class) {
                if (instance == null) {
                    instance = new ServiceHub(context, true, true);
                }
            }
        }
        return instance;
    }

    public ServiceHub(Context context, boolean useExecutorService, boolean enabled) {
        // The application context is kept, so the hub does not hold on to the caller's Activity or
        // Service.
        appContext = context.getApplicationContext();
        cache = new ServiceCache();
        // When this is false, executor stays null and every component below receives null.
        if (useExecutorService) {
            executor = (ScheduledExecutorService) ThreadPools.scheduledExecutor();
        }
        this.enabled = enabled;
        // All five components share the one cache built above.
        eventReporter = new EventReporter(appContext, cache, executor, enabled);
        configSyncer = new ConfigSyncer(appContext, cache, executor, enabled);
        statusReporter = new StatusReporter(appContext, cache, executor, enabled);
        deviceInfoCollector = new DeviceInfoCollector(appContext, cache, executor, enabled);
        uploadTask = new UploadTask(appContext, cache, executor, enabled);
    }

    public boolean execute(String action, int... ids) {
        // Each call uses a new request, so nothing from an earlier call carries over.
        PushRequest request = new PushRequest(appContext, executor, enabled);
        request.ids = ids;
        request.action = action;
        request.mode = 1;
        return request.send();
    }
}
