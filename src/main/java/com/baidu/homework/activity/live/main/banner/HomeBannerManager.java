package com.baidu.homework.activity.live.main.banner;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the home banners shown on the tab pages for as long as the home screen lives.
 */
public final class HomeBannerManager {
    private static final List<Object> BANNERS = new ArrayList<>();

    private HomeBannerManager() {
    }

    /** Called when the home screen is destroyed. */
    public static synchronized void release() {
        BANNERS.clear();
    }
}
