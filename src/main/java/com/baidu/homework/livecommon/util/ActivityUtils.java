package com.baidu.homework.livecommon.util;

import android.Manifest;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Build;

import com.baidu.homework.livecommon.LiveContext;
import com.baidu.homework.livecommon.base.LiveBaseActivity;
import com.baidu.homework.livecommon.lifecycle.LiveLifecycleState;

/**
 * Activity state checks: whether an activity can still be used, which one is on top, and what a
 * context's activity is.
 */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    /** The activity a context belongs to, or null. */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The activity a view is shown in, or null. */
    public static Activity getActivity(android.view.View view) {
        return view == null ? null : getActivity(view.getContext());
    }

    public static Activity toActivity(Context context) {
        return getActivity(context);
    }

    /** True when the activity is missing, finishing or destroyed. */
    public static boolean isFinishingOrDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isActivityFinishing(Context context) {
        return isFinishingOrDestroyed(getActivity(context));
    }

    public static boolean isActivityDestroyed(Context context) {
        return isActivityFinishing(context);
    }

    public static boolean isDestroyed(Activity activity) {
        return isFinishingOrDestroyed(activity);
    }

    public static boolean isFinishing(Activity activity) {
        return isFinishingOrDestroyed(activity);
    }

    public static boolean isFinishing(Context context) {
        return isActivityFinishing(context);
    }

    public static boolean isFinished(Activity activity) {
        return isFinishingOrDestroyed(activity);
    }

    public static boolean isActivityFinished(Context context) {
        return isActivityFinishing(context);
    }

    public static boolean isInvalid(Activity activity) {
        return isFinishingOrDestroyed(activity);
    }

    public static boolean isInvalid(Context context) {
        return isActivityInvalid(context);
    }

    public static boolean isInvalidActivity(Activity activity) {
        return isFinishingOrDestroyed(activity);
    }

    public static boolean isActivityInvalid(Context context) {
        return isActivityFinishing(context);
    }

    public static boolean isUnavailable(Activity activity) {
        return isFinishingOrDestroyed(activity);
    }

    /** True once the activity is finishing or destroyed: its caller registers receivers only while this is false. */
    public static boolean isValid(Activity activity) {
        return isFinishingOrDestroyed(activity);
    }

    public static boolean isActivityValid(Activity activity) {
        return !isFinishingOrDestroyed(activity);
    }

    public static boolean isActivityAlive(Context context) {
        return !isActivityFinishing(context);
    }

    /** Activities that cannot host new pages or dialogs. */
    public static boolean isIgnoredActivity(Activity activity) {
        return isFinishingOrDestroyed(activity);
    }

    public static boolean isTopActivity(Activity activity) {
        return activity != null && activity == LiveContext.getTopActivity();
    }

    public static boolean isAppInForeground(Context context) {
        return LiveLifecycleState.isForeground();
    }

    /** Whether a live room page is open and usable. */
    public static boolean isRoomOpen(Context context) {
        for (Activity activity : LiveLifecycleState.getActivityStack()) {
            if (activity instanceof LiveBaseActivity && !isFinishingOrDestroyed(activity)) {
                return true;
            }
        }
        return false;
    }

    /** Whether device policy has disabled the camera, so asking for it is pointless. */
    public static boolean isCameraBlocked(Activity activity) {
        if (activity == null) {
            return true;
        }
        DevicePolicyManager dpm = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
        return dpm != null && dpm.getCameraDisabled(null);
    }

    public static boolean hasPermission(Activity activity) {
        return isCameraBlocked(activity);
    }

    public static boolean checkStoragePermission(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return true;
        }
        return activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
