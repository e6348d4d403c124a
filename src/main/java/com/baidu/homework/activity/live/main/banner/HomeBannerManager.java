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

    public static synchronized void setBanners(List<?> banners) {
        BANNERS.clear();
        if (banners != null) {
            BANNERS.addAll(banners);
        }
    }

    public static synchronized List<Object> getBanners() {
        return new ArrayList<>(BANNERS);
    }

    /** Called when the home screen is destroyed. */
    public static synchronized void release() {
        BANNERS.clear();
    }
}
