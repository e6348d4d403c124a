package com.baidu.homework.livecommon.base;

import android.app.Activity;

import com.baidu.homework.common.tracker.PageTracker;

/**
 * Notes a page change inside an activity (for example a tab switch) in the page trail.
 */
public final class PageStateHelper {
    private PageStateHelper() {
    }

    public static void onPageChanged(Activity activity) {
        if (activity != null) {
            PageTracker.track(activity.getClass().getSimpleName());
        }
    }
}
