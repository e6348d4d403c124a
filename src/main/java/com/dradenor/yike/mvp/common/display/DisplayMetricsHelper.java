/*
 * Records four screen sizes in a single tracking event: real and display metrics, each taken from
 * both the application context and the activity. Real metrics use Display.getRealMetrics, which
 * gives the full display size, while display metrics use getMetrics, which leaves out system
 * decorations. Comparing the four pairs shows how app-level and activity-level sizes differ on a
 * device.
 */
package com.dradenor.yike.mvp.common.display;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.event.EventTracker2;
import com.baidu.homework.livecommon.event.LiveEventConstants;

public class DisplayMetricsHelper {

    /**
     * Every failure, including a null WindowManager, is caught and printed, so logging never
     * throws into the caller.
     */
    public static void logScreenMetrics(Activity activity) {
        try {
            DisplayMetrics appReal = getAppRealMetrics(activity);
            DisplayMetrics appDisplay = getAppDisplayMetrics(activity);
            DisplayMetrics activityReal = getActivityRealMetrics(activity);
            DisplayMetrics activityDisplay = getActivityDisplayMetrics(activity);

            EventTracker2.track(LiveEventConstants.SCREEN_METRICS, true, new String[]{
                    "appReal", "w:" + appReal.widthPixels + ", h:" + appReal.heightPixels,
                    "appDisplay", "w:" + appDisplay.widthPixels + ", h:" + appDisplay.heightPixels,
                    "activityReal", "w:" + activityReal.widthPixels + ", h:" + activityReal.heightPixels,
                    "activityDisplay", "w:" + activityDisplay.widthPixels + ", h:" + activityDisplay.heightPixels
            });
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private static DisplayMetrics getAppRealMetrics(Activity activity) {
        // The activity argument is not used here. The size comes from the application context.
        DisplayMetrics displayMetrics = getRealMetrics2(LiveContext.get());
        return displayMetrics;
    }

    private static DisplayMetrics getAppDisplayMetrics(Activity activity) {
        DisplayMetrics displayMetrics = getDisplayMetrics(LiveContext.get());
        return displayMetrics;
    }

    private static DisplayMetrics getActivityRealMetrics(Activity activity) {
        DisplayMetrics displayMetrics = getRealMetrics2(activity);
        return displayMetrics;
    }

    private static DisplayMetrics getActivityDisplayMetrics(Activity activity) {
        DisplayMetrics displayMetrics = getDisplayMetrics(activity);
        return displayMetrics;
    }

    /**
     * Fills a fresh DisplayMetrics object from the context's default display.
     */
    private static DisplayMetrics getRealMetrics2(Context context) {
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        WindowManager localWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Below API 17 the object is returned unfilled, so the event records "w:0, h:0" for both
        // real entries.
        if (Build.VERSION.SDK_INT >= 17) {
            localWindowManager.getDefaultDisplay().getRealMetrics(localDisplayMetrics);
        }
        return localDisplayMetrics;
    }

    /**
     * getMetrics reports the area available to the app, which can be smaller than the real size
     * when system bars take up space.
     */
    private static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        WindowManager localWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        localWindowManager.getDefaultDisplay().getMetrics(localDisplayMetrics);
        return localDisplayMetrics;
    }
}
