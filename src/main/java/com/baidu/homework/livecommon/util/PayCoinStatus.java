package com.baidu.homework.livecommon.util;

import android.app.Activity;
import android.app.Application;

/**
 * Screen adaptation of the reward (sign-in, group and playback) pages; see {@link ScreenAdaptUtil}.
 */
public final class PayCoinStatus {
    private PayCoinStatus() {
    }

    public static void init(Application application, Activity activity) {
        ScreenAdaptUtil.adapt(application, activity);
    }

    public static void adapt(Application application, Activity activity, int designWidthDp, float factor) {
        ScreenAdaptUtil.adapt(application, activity, designWidthDp, factor);
    }
}
