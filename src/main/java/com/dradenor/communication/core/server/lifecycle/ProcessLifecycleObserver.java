/*
 * Watches activity lifecycle events in the application through one shared static callback
 * instance, and reports only activity destruction, as an error-level log line. register attaches
 * that instance to the Application from AppContextHolder, and unregister detaches it. Both are
 * static and synchronized, so concurrent calls take turns on the class lock.
 */
package com.dradenor.communication.core.server.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.baidu.homework.base.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.communication.core.LiveProcessManager;

/**
 * LiveProcess监听主进程页面销毁
 */
public class ProcessLifecycleObserver implements Application.ActivityLifecycleCallbacks {
    /**
     * Hot-patch hook read by each PatchProxy.proxy call below; when a loaded patch reports the
     * call as supported, the method returns at once and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One callback object shared by register and unregister; the same reference is what lets
     * unregister remove exactly what register added.
     */
    private static ProcessLifecycleObserver instance = new ProcessLifecycleObserver();

    private static volatile boolean registered = false;

    public static synchronized void register() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28384, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        registered = true;
        // Detaching first keeps repeated register calls from adding the same callback a second
        // time.
        unregister();
        AppContextHolder.getApplication().registerActivityLifecycleCallbacks(instance);
    }

    public static synchronized void unregister() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28385, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        registered = false;
        AppContextHolder.getApplication().unregisterActivityLifecycleCallbacks(instance);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 28386, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Logs the destroyed activity's simple class name; the remaining callbacks below are
        // empty, so no other lifecycle event has any effect.
        LiveProcessManager.logger.e("YKProcess_main_page ", "onActivityDestroyed：" + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }
}
