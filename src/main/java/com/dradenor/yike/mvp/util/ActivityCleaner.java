/*
 * Logs and walks a list of weak activity references. Each activity it finds alive, not finishing
 * and not currentActivity is finished and dropped from the list. The Robust PatchProxy check runs
 * first.
 */
package com.dradenor.yike.mvp.util;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ActivityCleaner {
    private static long timestamp = 0L;
    private static Activity currentActivity;
    private static Handler handler;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void clearActivities(){
        // When the Robust patch proxy reports the call as supported, the method returns at once
        // and none of the body below runs.
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 50434, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Log.e("clear_Act","clearActivity");
        List<WeakReference<Activity>> activities = new LinkedList<>();
        for (Iterator<WeakReference<Activity>> iterator = activities.iterator(); iterator.hasNext(); ) {
            WeakReference<Activity> activityWeakReference = iterator.next();
            // Skips null entries and references whose activity has already been collected.
            if (activityWeakReference == null || activityWeakReference.get() == null) {
                continue;
            }
            Activity activity = activityWeakReference.get();
            // An activity that is already finishing, or is the one held in currentActivity, is
            // left running.
            if (activity.isFinishing() || activity == currentActivity) {
                continue;
            }
            Log.e("clear_Act","clearActivity finish "+activity);
            activity.finish();
            // Removing through the iterator drops the entry during the walk without a
            // ConcurrentModificationException.
            iterator.remove();
        }
    }

}
