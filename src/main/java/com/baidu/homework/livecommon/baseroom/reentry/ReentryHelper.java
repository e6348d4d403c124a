/*
 * Remembers the live-room activity most recently resumed, so re-entry can find the room to close
 * and reopen. `init` registers one set of lifecycle callbacks on the application. A room page that
 * resumes replaces the weak reference, and destroying that same page clears it. The weak reference
 * keeps a finished room from being held in memory.
 */
package com.baidu.homework.livecommon.baseroom.reentry;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.baidu.homework.base.BaseApplication;

import java.lang.ref.WeakReference;

/**
 * Keeps track of the live room in front, so automatic re-entry knows which room to close and
 * re-open. Set up once at app start.
 */
public final class ReentryHelper {
    private static final String ROOM_PAGE = "com.baidu.homework.livecommon.baseroom.RoomBaseActivity";
    private static boolean initialized;
    private static WeakReference<Activity> foregroundRoom = new WeakReference<>(null);

    private ReentryHelper() {
    }

    public static synchronized void init() {
        Application application = BaseApplication.getApplication();
        // Registers at most once. If the application is not available yet, nothing is marked, so a
        // later call can still register.
        if (initialized || application == null) {
            return;
        }
        initialized = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only room pages replace the reference; resuming any other page leaves the last
                // room in place.
                if (isRoom(activity)) {
                    foregroundRoom = new WeakReference<>(activity);
                }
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
                // Cleared only when the destroyed page is the one held, so an older room finishing
                // after a newer one resumed leaves the newer reference intact.
                if (foregroundRoom.get() == activity) {
                    foregroundRoom = new WeakReference<>(null);
                }
            }
        });
    }

    /** Whether the page is a live room; checked by class name, so the start-up code needs no room classes. */
    private static boolean isRoom(Activity activity) {
        // Walks up the class chain, so any subclass of the room base activity counts as a room.
        for (Class<?> c = activity.getClass(); c != null; c = c.getSuperclass()) {
            if (ROOM_PAGE.equals(c.getName())) {
                return true;
            }
        }
        return false;
    }
}
