/*
 * Registers lifecycle callbacks lazily, on the first getTopActivity call, and keeps the most
 * recently resumed activity in a weak reference, so holding it never keeps a finished activity in
 * memory.
 */
package com.dradenor.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.baidu.homework.base.AppContextHolder;

import java.lang.ref.WeakReference;

/**
 * The activity in front. It watches the application's activities from its first use on, so the
 * answer is null until an activity resumes after that.
 */
public final class TopActivityHolder {
    /**
     * Volatile so that a resume recorded on the main thread is seen by callers on other threads;
     * the reference is replaced, never changed in place.
     */
    private static volatile WeakReference<Activity> top = new WeakReference<>(null);
    private static volatile boolean watching;

    private TopActivityHolder() {
    }

    public static Activity getTopActivity() {
        watch();
        return top.get();
    }

    private static synchronized void watch() {
        Application app = AppContextHolder.getApplication();
        // With no application yet, nothing is registered and the next call retries.
        if (watching || app == null) {
            return;
        }
        watching = true;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Each resume replaces the held activity; once that activity is garbage collected,
                // get returns null.
                top = new WeakReference<>(activity);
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
                // Clears only when the destroyed activity is the one held, so finishing an
                // activity in the background leaves the front one in place.
                if (top.get() == activity) {
                    top = new WeakReference<>(null);
                }
            }
        });
    }
}
