/*
 * Keeps process-wide static state: the live activities in creation order and a count of started
 * ones. Install registers a private Recorder subclass once, on the first non-null application, and
 * Recorder overrides the base class's empty callbacks. All reads and writes lock on the class;
 * foreground means at least one activity is started, active means at least one is alive.
 */
package com.baidu.homework.livecommon.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity lifecycle callbacks with empty bodies, to extend; and, through {@link #install}, the
 * app-wide record of which activities are alive (oldest first) and whether the app is in front.
 */
public class LiveLifecycleState implements Application.ActivityLifecycleCallbacks {
    /**
     * Holds strong references until each activity's destroy callback removes it.
     */
    private static final List<Activity> activities = new ArrayList<>();
    private static int startedCount;
    /**
     * Set by the first install; later installs, even with another application, only add the given
     * activity.
     */
    private static Application installedOn;

    /** Starts recording the application's activities; the activity given, if any, counts as created. */
    public static synchronized void install(Application application, Activity current) {
        if (installedOn == null && application != null) {
            installedOn = application;
            application.registerActivityLifecycleCallbacks(new Recorder());
        }
        // Lets the caller count an activity created before install, whose create callback was
        // missed; the contains check stops a duplicate.
        if (current != null && !activities.contains(current)) {
            activities.add(current);
        }
    }

    public static synchronized boolean isForeground() {
        return startedCount > 0;
    }

    /** Whether any activity of the app is alive. */
    public static synchronized boolean isActive() {
        return !activities.isEmpty();
    }

    /** The live activities, oldest first. */
    public static synchronized List<Activity> getActivities() {
        // A copy, so callers may iterate or change it without touching the record.
        return new ArrayList<>(activities);
    }

    public static List<Activity> getActivityStack() {
        return getActivities();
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
    }

    private static final class Recorder extends LiveLifecycleState {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            synchronized (LiveLifecycleState.class) {
                // Skips an activity install already added.
                if (!activities.contains(activity)) {
                    activities.add(activity);
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            synchronized (LiveLifecycleState.class) {
                startedCount++;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            synchronized (LiveLifecycleState.class) {
                // Clamped at zero, since a stop may arrive for an activity started before install.
                startedCount = Math.max(0, startedCount - 1);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (LiveLifecycleState.class) {
                activities.remove(activity);
            }
        }
    }
}
