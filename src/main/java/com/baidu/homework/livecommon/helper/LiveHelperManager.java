package com.baidu.homework.livecommon.helper;

import com.baidu.homework.base.AppInitializer;
import com.baidu.homework.router.serviceimpl.AppServices;

/**
 * Makes sure the live helpers a course page needs are set up (when the page is opened without the
 * launcher, e.g. from a link).
 */
public final class LiveHelperManager {
    private LiveHelperManager() {
    }

    public static void init() {
        AppServices.registerAll();
        AppInitializer.init();
    }
}
