package com.syronix.startup;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

/**
 * Measures the cold boot: from the launcher screen's creation to the home screen's creation,
 * with the time the splash took and whether the splash was an ad.
 */
public final class ColdBootTracker {
    private static final String TAG = "ColdBoot";

    /** Time the splash stayed up, in ms; 0 when no splash was shown. */
    public static long coldBootTime;
    /** 1 when the splash was an ad, 0 otherwise. */
    public static int splashFlag;

    private static long launchStart;
    private static boolean coldBoot;
    private static long lastBootCost = -1;

    private ColdBootTracker() {
    }

    /** Called when the launcher screen is created. */
    public static void track() {
        launchStart = SystemClock.elapsedRealtime();
    }

    /** Called when the launcher screen finishes; coldBoot tells whether it ran inside the boot window. */
    public static void onActivityFinish(boolean isColdBoot) {
        coldBoot = isColdBoot;
    }

    /** Called when the home screen is created: closes the measurement once. */
    public static void recordCreate(Activity activity) {
        if (launchStart <= 0) {
            return;
        }
        lastBootCost = SystemClock.elapsedRealtime() - launchStart;
        launchStart = 0;
        Log.d(TAG, "boot=" + lastBootCost + "ms cold=" + coldBoot + " splash=" + coldBootTime
                + "ms ad=" + splashFlag + " page=" + activity.getClass().getSimpleName());
    }
}
