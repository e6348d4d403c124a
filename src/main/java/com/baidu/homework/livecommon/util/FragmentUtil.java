package com.baidu.homework.livecommon.util;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * Whether a fragment can still touch its views and activity.
 */
public final class FragmentUtil {
    private FragmentUtil() {
    }

    /** Null, detached, or its activity finishing or destroyed. */
    public static boolean isInvalid(Fragment fragment) {
        if (fragment == null || !fragment.isAdded() || fragment.isDetached()) {
            return true;
        }
        Activity activity = fragment.getActivity();
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isUnavailable(Fragment fragment) {
        return isInvalid(fragment);
    }
}
