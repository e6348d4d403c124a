/*
 * Null-tolerant checks on an activity: a null argument counts as both destroyed and invalid.
 */
package com.syronix.utils;

import android.app.Activity;

/** Checks before an activity is used. */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isDestroyed();
    }

    /** Null, finishing or destroyed. */
    public static boolean isActivityInvalid(Activity activity) {
        // Adds isFinishing to the destroyed check, so an activity that has begun finishing already
        // counts as invalid.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isInvalid(Activity activity) {
        return isActivityInvalid(activity);
    }
}
