package com.baidu.homework.activity.live.update;

import android.app.Activity;

import com.baidu.homework.livecommon.util.MarketUtil;

/**
 * Sends the user to the app's page in an app market (when the package cannot be installed here).
 */
public final class AppStoreRouter {
    private AppStoreRouter() {
    }

    public static boolean goToMarket(Activity activity) {
        return activity != null && MarketUtil.openMarket(activity, activity.getPackageName());
    }
}
