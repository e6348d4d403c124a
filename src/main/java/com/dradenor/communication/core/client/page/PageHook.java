/*
 * Listens to the activity lifecycle of the whole application and logs the class name of each
 * activity that is destroyed; every other callback is empty. One shared instance is added through
 * register() and removed through unregister(). Both methods are synchronized on the class, so the
 * two calls never interleave.
 */
package com.dradenor.communication.core.client.page;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.homework.base.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.dradenor.communication.core.LiveProcessManager;

public class PageHook implements Application.ActivityLifecycleCallbacks {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The single listener object. Because register and unregister always pass this same instance,
     * unregistering removes exactly what was registered.
     */
    private static PageHook instance = new PageHook();

    public static synchronized void register(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 28341, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Removing first makes register() repeatable. Calling it twice still leaves a single
        // registration, so each destroyed activity is logged once, not twice.
        unregister();
        AppContextHolder.getApplication().registerActivityLifecycleCallbacks(instance);
    }

    public static synchronized void unregister() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 28342, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppContextHolder.getApplication().unregisterActivityLifecycleCallbacks(instance);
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

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 28343, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the simple class name is logged, so two instances of the same activity class
        // produce identical lines.
        LiveProcessManager.logger.e("YKProcess_live_page ", "onActivityDestroyed："+activity.getClass().getSimpleName());
    }

}
